/*
 * Bundles a request code, a result code, a result Intent and an Activity into one object so they
 * can be handed on together. Each field is set once in the constructor and only read afterwards,
 * and the Intent is stored exactly as passed.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Intent;

public class ActivityResult {

    private int requestCode;
    private int resultCode;
    private Intent data;
    private Activity activity;


    public ActivityResult(int requestCode, int resultCode, Intent data, Activity activity){
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.activity = activity;
    }

    public Activity getActivity(){
        return activity;
    }

    public Intent getData(){
        return data;
    }

    public int getRequestCode(){
        return requestCode;
    }

    public int getResultCode(){
        return resultCode;
    }

}
