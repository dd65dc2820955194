// Stand-in for the zxing scanner library's CaptureActivity (com.wdzxing.zxinglibrary.android): no camera;
// it "scans" the text the run supplies (intent extra "codedContent" or the static nextContent) and
// returns it with result code -9885345 and extra "codedContent"; with nothing supplied it waits for the
// run's line "scan <text>" (the host hands it every line that is not a host command); back cancels.
package com.wdzxing.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    public static String nextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("codedContent");
        if (content == null) {
            content = nextContent;
        }
        if (content == null) {
            TextView view = new TextView(this);
            view.setText("scan <text>");
            setContentView(view);
        } else {
            scanned(content);
        }
    }

    public void command(String line) {
        if (line.startsWith("scan ")) {
            scanned(line.substring(5).trim());
        }
    }

    private void scanned(String content) {
        setResult(-9885345, new Intent().putExtra("codedContent", content));
        finish();
    }
}
