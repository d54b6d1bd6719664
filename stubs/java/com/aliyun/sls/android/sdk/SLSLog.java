// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): switches the SDK's own
// debug log on.
package com.aliyun.sls.android.sdk;

import android.util.Log;

public class SLSLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void logD(String message) {
        if (enabled) {
            Log.d("SLSLog", message);
        }
    }
}
