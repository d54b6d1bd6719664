// Stand-in for the Facebook Android SDK core (not served here): sdkInitialize has nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static synchronized void sdkInitialize(Context context) {
    }
}
