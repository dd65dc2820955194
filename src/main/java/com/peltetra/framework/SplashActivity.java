/*
 * Launcher activity that, when the splash ends, starts the class named rsdk.webgame.MainActivity
 * by reflection and closes itself.
 */
package com.peltetra.framework;

import android.content.Intent;

import com.mirero.msdk.MSDKLauncherActivity;

public class SplashActivity extends MSDKLauncherActivity {
    @Override
    public void onSplashFinish() {
        try {
            Intent mIntent = new Intent(this, Class.forName("rsdk.webgame.MainActivity"));
            startActivity(mIntent);
            // Reached only if the lookup and start succeed; otherwise the error is printed and the
            // splash stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
