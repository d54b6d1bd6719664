/*
 * On process start, sets up the Facebook SDK and app-event logging, a crash handler and the JPush
 * push service. It also keeps two static registries of activities, and each registry can be
 * finished in one call. Activities join a registry through addActivity or addSecondaryActivity and
 * stay in it until the matching finish method clears it.
 */
package com.braratia.lite2019.Controller;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class ClientApplication extends MultiDexApplication {

    public static String appKey = "YOUR_APP_KEY";
    public static String secondaryAppKey = "YOUR_SECONDARY_APP_KEY";
    public static String channelName = "BraraTia_FaceBook";
    private final String pushAppId = "YOUR_PUSH_APP_ID";
    private final String pushAppKey = "YOUR_PUSH_APP_KEY";

    /**
     * These static lists hold strong references to registered activities until they are cleared.
     */
    private static ArrayList<Activity> activityList = new ArrayList<Activity>();
    private static ArrayList<Activity> secondaryActivityList = new ArrayList<Activity>();

    public static void finishActivities() {
        // Walks from newest to oldest, so the last activity added is finished first. The list is
        // cleared only after the walk.
        for (int i = activityList.size() - 1; i >= 0; --i) {
            Activity activity = activityList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public static void addActivity(Activity activity) {
        // Null is ignored. Adding the same activity twice lists it twice.
        if (activity != null) {
            activityList.add(activity);
        }
    }

    public static void finishSecondaryActivities() {
        for (int i = secondaryActivityList.size() - 1; i >= 0; --i) {
            Activity activity = secondaryActivityList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        secondaryActivityList.clear();
    }

    public static void addSecondaryActivity(Activity activity) {
        if (activity != null) {
            secondaryActivityList.add(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // The crash handler is given the application context, which lasts as long as the process.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // Hook up Push Service
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
