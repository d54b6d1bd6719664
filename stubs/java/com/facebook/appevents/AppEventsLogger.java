// Stand-in for the Facebook Android SDK app events (not served here): activateApp records each app
// activation (count and last time) in the app's own SharedPreferences instead of sending it.
package com.facebook.appevents;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        SharedPreferences prefs = application.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
        int count = prefs.getInt("activations", 0) + 1;
        prefs.edit().putInt("activations", count).putLong("lastActivation", System.currentTimeMillis()).apply();
        Log.i("AppEventsLogger", "activateApp #" + count + " for " + application.getPackageName());
    }
}
