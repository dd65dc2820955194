/*
 * Forwards each Activity lifecycle callback to the channel adapter held in _adapter, and does
 * nothing for the adapter while that field is null; MSDK assigns it during init. Around the
 * forwarding it drives shared singletons. The heartbeat timer follows resume, pause and destroy.
 * The permission helper sees activity and permission results before the adapter does. Resume and
 * pause emit 'active' and 'background' analytics events except on the WD platform. Every callback
 * logs its own name first, so the log shows the exact order in which the host Activity called in.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.interfaces.IMActivitySDK;
import com.mirero.msdk.mhelper.HeartBeatTimer;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.LoadingProgressDialog;
import com.mirero.msdk.util.ResourceCleaner;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.WDPermissionUtil;

import java.util.HashMap;

public class MActivitySDK implements IMActivitySDK {

    /**
     * Channel adapter shared with the MSDK subclass, which fills it in init. While it is null,
     * every callback below skips the adapter and also the analytics and cleanup steps tied to it.
     */
    public IAdapter _adapter = null;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        WDLogUtils.d("=======调用生命周期 onCreate=======");
        if (_adapter != null) {
            _adapter.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        WDLogUtils.d("=======调用生命周期 onStart=======");
        if (_adapter != null) {
            _adapter.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        WDLogUtils.d("=======调用生命周期 onRestart=======");
        if (_adapter != null) {
            _adapter.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        WDLogUtils.d("=======调用生命周期 onResume=======");
        // The heartbeat timer is resumed here and paused in onPause on every call, whether or not
        // an adapter exists.
        HeartBeatTimer.getInstance().onResume();
        if (_adapter != null) {
            // The active event is sent only when an adapter is set and WDUtil reports a non-WD
            // platform. It is tracked before the adapter's own onResume runs.
            if (!WDUtil.isWDPlatform()) {
                AnalysysTracker.track(activity, "active", new HashMap());
            }
            _adapter.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        WDLogUtils.d("=======调用生命周期 onPause=======");
        HeartBeatTimer.getInstance().onPause();
        if (_adapter != null) {
            if (!WDUtil.isWDPlatform()) {
                AnalysysTracker.track(activity, "background", new HashMap());
            }
            _adapter.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        WDLogUtils.d("=======调用生命周期 onStop=======");
        if (_adapter != null) {
            _adapter.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        WDLogUtils.d("=======调用生命周期 onDestroy=======");
        // The heartbeat is torn down first and unconditionally. The loading dialog and
        // ResourceCleaner run only after the adapter has handled onDestroy, and they are skipped
        // entirely when no adapter was created.
        HeartBeatTimer.getInstance().destroyHeartBeat();
        if (_adapter != null) {
            _adapter.onDestroy(activity);
            //清理资源
            LoadingProgressDialog.getInstance().disProgressDialog();
            ResourceCleaner.clean();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        WDLogUtils.d("=======调用生命周期 onSaveInstanceState=======");
        if (_adapter != null) {
            _adapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WDLogUtils.d("=======调用生命周期 onActivityResult=======");
        // WDPermissionUtil sees every activity result first, with or without an adapter. The
        // adapter then gets the same arguments.
        WDPermissionUtil.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        if (_adapter != null) {
            _adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        WDLogUtils.d("=======调用生命周期 onNewIntent=======");
        if (_adapter != null) {
            _adapter.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        WDLogUtils.d("=======调用生命周期 onBackPressed=======");
        if (_adapter != null) {
            _adapter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WDLogUtils.d("=======调用生命周期 onConfigurationChanged=======");
        if (_adapter != null) {
            _adapter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        WDLogUtils.d("=======调用生命周期 onWindowFocusChanged=======");
        if (_adapter != null) {
            _adapter.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        WDLogUtils.d("=======调用生命周期 onRequestPermissionsResult=======");
        // Same order as onActivityResult: the permission helper gets the grant results before the
        // adapter does.
        WDPermissionUtil.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (_adapter != null) {
            _adapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

}
