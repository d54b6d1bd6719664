/*
 * Sends one entry per call to Aliyun Log Service. Each call refreshes static device, user and
 * session fields from platform APIs and SharedPrefsStore. It decodes the credentials, endpoint,
 * project and store from a JSON config saved under "ParamsConfig", builds a new LOGClient and
 * posts a single-log LogGroup asynchronously. Without that saved config, nothing is sent. The
 * static fields keep their values between calls, so login fields from an earlier call are reused
 * when later login data is blank or fails to parse.
 */
package com.braratia.lite2019.Controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.SLSLog;
import com.google.gson.Gson;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.Login;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionLogger {
    private static String appVersion="";
    private static String token ="";

    private static String registrationId = "";
    private static String mobileModel="";
    private static String manufacturer="";
    private static String sourceIp ="";

    private static String logAccessKeyId = "";
    private static String logAccessKeySecret = "";
    private static String logEndpoint = "";

    private static String logProject = "";
    private static String logStore = "";

    private static String mobile = "";
    private static String userName = "";

    /**
     * Collects context, then uploads one entry carrying the message. The upload outcome is
     * discarded by empty callbacks.
     */
    public static void reportException(String message,Context context) {
        registrationId = JPushInterface.getRegistrationID(context);
        mobileModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        SharedPrefsStore sps = new SharedPrefsStore(context, "SourceIp");
        sourceIp = sps.getContent();
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Login data is parsed with Gson. A parse or package-lookup failure is only printed,
            // and the upload continues with the previous field values.
            SharedPrefsStore sp = new SharedPrefsStore(context, "LoginInfo");
            String loginJson = sp.getContent();
            // Blank login data leaves token, mobile and userName as they were. On the first call
            // these are empty strings.
            if (!CommonUtil.isBlank(loginJson)) {
                Login login = new Gson().fromJson(loginJson, Login.class);
                token = login.getToken();
                mobile = login.getMobile();
                userName = login.getUsername();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String netOperatorName = NetworkUtils.getNetOperatorName(context);
        String netWorkState = NetworkUtils.getNetWorkState(context);
        String mobileVersionName = Build.VERSION.RELEASE;

        SharedPrefsStore sps2 = new SharedPrefsStore(context, "ParamsConfig");
        String config = sps2.getContent();
        // Blank config means no upload, and the message is dropped.
        if (!CommonUtil.isBlank(config)) {
            Config keyConfig = new Gson().fromJson(config, Config.class);
            // These decodes sit outside any try. A null or malformed field therefore makes the
            // exception leave reportException and reach its caller.
            logAccessKeyId = Base64Utils.decodeBase64(keyConfig.getLa(),context);
            logAccessKeySecret = Base64Utils.decodeBase64(keyConfig.getLs(),context);
            logEndpoint = Base64Utils.decodeBase64(keyConfig.getLe(),context);
            logProject = Base64Utils.decodeBase64(keyConfig.getLp(),context);
            logStore = Base64Utils.decodeBase64(keyConfig.getLl(),context);

            com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider credentialProvider = new com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider(logAccessKeyId, logAccessKeySecret);
            com.aliyun.sls.android.sdk.ClientConfiguration config2 = new com.aliyun.sls.android.sdk.ClientConfiguration();

            // Timeouts are in milliseconds, so both are 15 seconds. Up to five requests may run at
            // once, with two retries on error.
            config2.setConnectionTimeout(15 * 1000);
            config2.setSocketTimeout(15 * 1000);
            config2.setMaxConcurrentRequest(5);
            config2.setMaxErrorRetry(2);

            SLSLog.enableLog();
            LOGClient logClient = new LOGClient(logEndpoint, credentialProvider,config2);

            // The topic is fixed text. The source is the stored IP, or " no ip " when that is
            // empty.
            final com.aliyun.sls.android.sdk.model.LogGroup logGroup = new com.aliyun.sls.android.sdk.model.LogGroup("BraraTia Exception Log",
                    TextUtils.isEmpty(sourceIp) ? " no ip " : sourceIp);

            final String uuid = CommonUtil.getOrCreateUuid(context);

            // Seconds and milliseconds run together with no separator, so 7 s 123 ms prints as
            // "07123".
            String timeFormat = "yyyy年MM月dd日 HH:mm:ssSSS";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
            final com.aliyun.sls.android.sdk.model.Log log1 = new com.aliyun.sls.android.sdk.model.Log();

            log1.PutContent("Current Time", simpleDateFormat.format(new Date()));
            log1.PutContent("Exception Content",message);

            log1.PutContent("Version Name", appVersion);
            log1.PutContent("Mobile System Version Name", mobileVersionName);
            log1.PutContent("Token", token);
            log1.PutContent("DeviceId", registrationId);
            log1.PutContent("Mobile Model", mobileModel);
            log1.PutContent("Mobile Manufacturer", manufacturer);
            log1.PutContent("Mobile", mobile);
            log1.PutContent("User Name", userName);
            log1.PutContent("UUID", uuid);
            log1.PutContent("NetOperatorName",netOperatorName);
            log1.PutContent("NetWorkState", netWorkState);

            logGroup.PutLog(log1);
            // Only a LogException thrown while submitting is caught here. Asynchronous success or
            // failure goes to the callbacks and is ignored.
            try {
                //上传日志到日志服务。
                logClient.asyncPostLog(new com.aliyun.sls.android.sdk.request.PostLogRequest(logProject, logStore, logGroup),
                        new com.aliyun.sls.android.sdk.core.callback.CompletedCallback<com.aliyun.sls.android.sdk.request.PostLogRequest, com.aliyun.sls.android.sdk.result.PostLogResult>() {
                    @Override
                    public void onFailure(com.aliyun.sls.android.sdk.request.PostLogRequest requets,LogException exception) {}
                    @Override
                    public void onSuccess(com.aliyun.sls.android.sdk.request.PostLogRequest requets,com.aliyun.sls.android.sdk.result.PostLogResult result) {}
                });
            } catch (LogException e) {
                e.printStackTrace();
            }
        }
    }
}
