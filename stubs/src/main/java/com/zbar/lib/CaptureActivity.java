/*
 * Stand-in for the ZBar scanner screen; it plays the camera. It closes at once with RESULT_OK and
 * the text last given to setScanResult by a test or the start (the "result" extra), or with
 * RESULT_CANCELED when nothing was set.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    private static volatile String scanResult;

    /** Sets the text the camera reads from now on; null means it reads nothing. */
    public static void setScanResult(String text) {
        scanResult = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scanResult;
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
