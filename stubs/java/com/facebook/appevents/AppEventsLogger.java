// Stand-in for the Facebook Android SDK app events (not served here): activateApp logs the app's
// activation instead of sending it.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp for " + application.getPackageName());
    }
}
