package com.braratia.lite2019.Controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.R;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers: the backend address, text checks, the device's UUID, the stored Config's ad
 * ids, share text, times, and the MD5 signs some requests carry.
 */
public class CommonUtil {
    /**
     * The backend's address from the setting R.string.base_url, e.g. "http://127.0.0.1:8765".
     */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /**
     * Whether the link is on the backend's own host, the only pages that get the app's headers and its
     * JavaScript bridge.
     */
    public static boolean isAppHost(Context context, String url) {
        if (CommonUtil.isBlank(url)) return false;
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(CommonUtil.getBaseUrl(context)).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * true for null, "" and text of blanks only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A random UUID made on first use and kept in the prefs "UUID", so the device keeps one id.
     */
    public static synchronized String getOrCreateUuid(Context context) {
        SharedPrefsStore store = new SharedPrefsStore(context, "UUID");
        if (isBlank(store.getContent())) {
            store.setContent(UUID.randomUUID().toString());
        }
        return store.getContent();
    }

    /**
     * The current time in whole seconds, as text.
     */
    public static String nowSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Two decimals with a dot, e.g. 5 gives "5.00".
     */
    public static String formatTwoDecimals(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /**
     * Milliseconds from the time "second" to the time "first", both "yyyy-MM-dd HH:mm:ss"; 0 when
     * one cannot be read.
     */
    public static long diffTimeMillis(String first, String second, Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            return format.parse(first).getTime() - format.parse(second).getTime();
        } catch (Exception e) {
            ExceptionLogger.reportException("CommonUtil diffTimeMillis 异常:" + e.toString(), context);
            return 0;
        }
    }

    /**
     * The text shared with a title and its link, from R.string.share_tip.
     */
    public static String getShareTip(Context context, String title, String link) {
        return context.getString(R.string.share_tip, title, link);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow((focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken(), 0);
    }

    /**
     * Frees a hidden image view's picture: its drawing cache and its drawable are dropped.
     */
    public static void recycleDrawingCache(ImageView view) {
        view.destroyDrawingCache();
        view.setImageDrawable(null);
    }

    /**
     * The AdMob app id from the stored Config's aa, "" when there is none.
     */
    public static String getConfigAa(Context context) {
        Config config = getConfig(context);
        return config == null ? "" : decodeConfig(context, config.getAa());
    }

    /**
     * The interstitial ad unit from the stored Config's ac, "" when there is none.
     */
    public static String getConfigAc(Context context) {
        Config config = getConfig(context);
        return config == null ? "" : decodeConfig(context, config.getAc());
    }

    /**
     * The rewarded video ad unit from the stored Config's aj, "" when there is none.
     */
    public static String getConfigAj(Context context) {
        Config config = getConfig(context);
        return config == null ? "" : decodeConfig(context, config.getAj());
    }

    private static Config getConfig(Context context) {
        return new Gson().fromJson(new SharedPrefsStore(context, "ParamsConfig").getContent(), Config.class);
    }

    private static String decodeConfig(Context context, String value) {
        return isBlank(value) ? "" : Base64Utils.decodeBase64(value, context);
    }

    /**
     * Sign of the article award (/api/article/award): md5("token=<token>&aid=<aid>&key=<sign_key>").
     */
    public static String signAid(Context context, String token, String aid) {
        return sign(context, "token", token, "aid", aid);
    }

    /**
     * Sign of the rewarded video prize (/api/rewardedvideoad/prize):
     * md5("token=<token>&time=<time>&key=<sign_key>").
     */
    public static String signTimeToken(Context context, String token, String time) {
        return sign(context, "token", token, "time", time);
    }

    /**
     * Sign of the login (/api/facebook/login):
     * md5("accountId=<id>&mobile=<mobile>&token=<token>&deviceId=<deviceId>&key=<sign_key>").
     */
    public static String signAccountParams(Context context, String accountId, String mobile, String token, String deviceId) {
        return sign(context, "accountId", accountId, "mobile", mobile, "token", token, "deviceId", deviceId);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text "name1=value1&name2=value2&...&key=" + the setting
     * R.string.sign_key, the names and values in the order given. A null value is written "null",
     * as AccessRequest sends it.
     */
    private static String sign(Context context, String... namesAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            text.append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]).append('&');
        }
        text.append("key=").append(context.getString(R.string.sign_key));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            ExceptionLogger.reportException("CommonUtil sign 异常:" + e.toString(), context);
            return "";
        }
    }
}
