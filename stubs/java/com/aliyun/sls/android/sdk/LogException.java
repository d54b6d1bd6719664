// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): why a log post failed.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
