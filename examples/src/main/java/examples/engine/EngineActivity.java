package examples.engine;

import android.app.Activity;
import android.os.Bundle;

import com.peltetra.framework.cmd.PlatformListener;
import com.peltetra.framework.cmd.PlatformUtil;
import com.peltetra.framework.controller.impl.RSDKPlatform;

/**
 * The native engine's glue, in short (README, `./run engine`): initSDK once with a listener that
 * prints every answer, then visitCmd for each line `<cmd> <json>`, printing what it returns.
 * Empty keys make the RSDK read them from the manifest meta-data. Like any game activity it hands
 * the permission answers on to the RSDK (MSDK finishes its init on them).
 */
public class EngineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformUtil.initSDK(this, "", "", "", new PlatformListener() {
            @Override
            public void callback(String cmd, String code, String info) {
                System.out.println("callback " + cmd + " " + code + " " + info);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go on to the RSDK after the activity's own handling.
        RSDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** One engine command: `<cmd> <json>` (the json may be left out). */
    public void command(String line) {
        // The limit of 2 keeps the json whole even when it holds spaces: `login {"a": 1}` gives
        // "login" and `{"a": 1}`. A line with no json passes visitCmd an empty string.
        String[] p = line.trim().split("\\s+", 2);
        // A failing command prints "throws" here and does not stop the lines that follow.
        try {
            System.out.println("returns " + PlatformUtil.visitCmd(p[0], p.length > 1 ? p[1] : ""));
        } catch (Exception e) {
            System.out.println("throws " + e);
        }
    }
}
