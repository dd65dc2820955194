package examples.engine;

import android.content.Intent;

import com.mirero.msdk.MSDKLauncherActivity;

/**
 * The engine game's launcher, as com.peltetra.framework.SplashActivity is the web game's: MSDK's
 * splash (device info, first init), then the engine's activity.
 */
public class EngineSplashActivity extends MSDKLauncherActivity {
    @Override
    public void onSplashFinish() {
        // Finishing the splash takes it off the back stack, so back from the engine's activity
        // does not return to it.
        startActivity(new Intent(this, EngineActivity.class));
        finish();
    }
}
