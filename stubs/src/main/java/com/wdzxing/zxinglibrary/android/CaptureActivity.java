// Stand-in for the zxing scanner library's CaptureActivity (com.wdzxing.zxinglibrary.android): no camera;
// it "scans" the text the run supplies (intent extra "codedContent" or the static nextContent) and
// returns it with result code -9885345 and extra "codedContent"; with nothing supplied it cancels.
package com.wdzxing.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
            setResult(RESULT_CANCELED);
        } else {
            setResult(-9885345, new Intent().putExtra("codedContent", content));
        }
        finish();
    }
}
