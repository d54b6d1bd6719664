package com.braratia.lite2019.Controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Logcat output and toasts. The toasts may be asked for from any thread: a thread with its own
 * Looper (e.g. the crash handler's) shows it itself, any other thread (e.g. the JS bridge's) posts
 * it to the main looper.
 */
public class LogUtil {
    // Logcat cuts an entry at about 4000 characters.
    private static final int CHUNK = 3000;

    public static void log(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Logs a long text (e.g. a whole server reply) as several entries of at most 3000 characters.
     */
    public static void logChunked(String tag, String msg) {
        String text = String.valueOf(msg);
        int start = 0;
        do {
            log(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
            start += CHUNK;
        } while (start < text.length());
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() != null) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
