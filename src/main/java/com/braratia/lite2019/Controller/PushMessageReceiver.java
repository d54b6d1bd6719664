/*
 * Receives JPush broadcasts and acts only on MESSAGE_RECEIVED, whose extras JSON is parsed into a
 * PushMessage and shown as a custom RemoteViews notification. Tapping the notification opens
 * SplashActivity carrying the raw JSON and the notification id. Before showing,
 * MainActivity.instance is finished if the process is not in the foreground. The value of
 * pushMessage.hashCode() serves as the PendingIntent request code, the notify id and the Glide
 * NotificationTarget id, so the image that loads later updates the same notification.
 */
package com.braratia.lite2019.Controller;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.gson.Gson;
import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.SplashActivity;
import com.braratia.lite2019.Model.PushMessage;
import com.braratia.lite2019.R;

import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver {
    // true when the app's process is not the foreground one
    public static boolean isAppInBackground(Context context){
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的进程列表
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        // Only the entry whose process name equals the package name is checked, so other processes
        // of the app are ignored. When no entry matches, the method returns false, which treats
        // the app as foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : apps) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * The request code id keeps PendingIntents of different notifications apart, and
     * FLAG_UPDATE_CURRENT refreshes the extras when an id repeats. FLAG_ACTIVITY_NEW_TASK is
     * needed because the activity is started from outside an activity context.
     */
    public PendingIntent createPendingIntent(Context context, String extra, int id) {
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent.putExtra("PushMessage",extra);
        mainIntent.putExtra("NotificationId",id);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, id,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void showNotification(Context context,String extra) {
        PushMessage pushMessage=new Gson().fromJson(extra,PushMessage.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above, channel "1" is created; the builder below targets the same id
        // through setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设备版本是8.0，创建通知需要用到NotificationChannel类
            NotificationChannel channel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification description");
            //创建渠道设置属性
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_notification);
        remoteViews.setTextViewText(R.id.noti_title,pushMessage.getTitle());
        remoteViews.setTextViewText(R.id.noti_context,pushMessage.getContent());
        // Whatever PushMessage.hashCode returns is reused for the PendingIntent, the notify call
        // and the image target; two messages with equal hashes share one notification slot.
        PendingIntent pendingIntent = createPendingIntent(context,extra,pushMessage.hashCode());
        final Notification notification = new NotificationCompat.Builder(context)
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setChannelId("1")
                .build();
        // Uses the same layout for the expanded view, so both sizes show the title and content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        }

        // With an image URL, Glide loads a center-cropped bitmap into noti_icon and re-posts the
        // notification under the same id. The launcher icon is used while loading and on error.
        // With no URL, the layout's own icon stays.
        NotificationTarget target = new NotificationTarget(context, remoteViews, R.id.noti_icon, notification, pushMessage.hashCode());
        if (!CommonUtil.isBlank(pushMessage.getImage_url())) {
            Glide.with(context).load(pushMessage.getImage_url()).asBitmap().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).centerCrop().into(target);
        }
        notification.contentIntent = pendingIntent;

        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, FLAG_AUTO_CANCEL
        // removes it once tapped, and DEFAULT_ALL adds the default sound, vibration and lights.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        manager.notify(pushMessage.hashCode(), notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as missing extras or malformed JSON, is caught, printed and sent to
        // ExceptionLogger, so the receiver does not crash.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                String messageId = bundle.getString("cn.jpush.android.MSG_ID");
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                LogUtil.log("MyReceiver message=",message+",extras="+extras+",messageId="+messageId);
                // Requires both a background process and a recorded MainActivity instance; the
                // notification is posted either way.
                if(isAppInBackground(context)&&MainActivity.instance!=null){
                    MainActivity.instance.finish();
                }
                showNotification(context,extras);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        }catch (Exception e){
            e.printStackTrace();
            ExceptionLogger.reportException("PushMessageReceiver onReceive 异常:" + e.toString(), context);
        }
    }
}
