/*
 * Handles the buttons of the init notice shown by InitFlow.showInitDialog. Confirm does nothing,
 * while cancel either reports init success or closes the activity and ends the process.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.listener.MSDKListener;

final class InitDialogCallback implements ICommonTipDialogCallback {
    final boolean successOnCancel;
    final MSDKListener listener;
    final Activity activity;

    InitDialogCallback(boolean show_type, MSDKListener listener, Activity context){
        successOnCancel =  show_type;
        this.listener = listener;
        activity = context;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // 初始化成功
        if(successOnCancel){
            InitFlow.notifyInitSuccess(listener);
        }else{
            activity.finish();
            System.exit(0);
        }
    }
}
