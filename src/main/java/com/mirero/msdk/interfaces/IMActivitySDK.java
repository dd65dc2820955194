/*
 * Declares activity lifecycle, result and permission hooks. Most receive the Activity, but
 * onNewIntent, onSaveInstanceState, onBackPressed and onConfigurationChanged get only the event
 * data. An implementation that needs the activity there has to hold it from another call.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IMActivitySDK {

    public void onStart(Activity context);

    public void onResume(Activity context);

    public void onNewIntent(Intent intent);

    public void onPause(Activity context);

    public void onStop(Activity context);

    public void onDestroy(Activity context);

    public void onRestart(Activity context);

    public void onSaveInstanceState(Bundle outState);

    public void onWindowFocusChanged(Activity context, boolean hasFocus);

    public void onBackPressed();

    public void onCreate(Activity context, Bundle savedInstanceState);

    public void onConfigurationChanged(Configuration newConfig);

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
