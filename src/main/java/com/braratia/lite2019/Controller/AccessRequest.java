/*
 * Sends HTTP requests (a multipart image upload, GET, JSON POST and form POST) through one shared
 * OkHttpClient, attaching the same set of device and session headers to each. Each result comes
 * back asynchronously as a CommonResponse or CommonError posted on the caller's EventBus, tagged
 * with the caller's code and URL. Every public request method first stores its Context in
 * appContext and then calls getOkHttpClient. On first use that method reads the bundled
 * certificate resource through appContext, so appContext must be set before the client is first
 * built. Failures before a request is enqueued are caught and posted to the same bus as errors.
 */
package com.braratia.lite2019.Controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AccessRequest {
    /**
     * Built once and reused by every request. It stays null if the first build fails, and the next
     * request tries again.
     */
    private static OkHttpClient httpClient;
    /**
     * Each public request method assigns it before asking for the client. getPublicKeyStream and
     * some error reports read it.
     */
    private static Context appContext;
    /**
     * Filled as a side effect of createSslContext with the single X509 trust manager built from
     * the bundled certificates.
     */
    private static X509TrustManager trustManager;

    /**
     * Opens the raw resource R.raw.public_key. The caller owns the stream and closes it;
     * getOkHttpClient does this with try-with-resources.
     */
    private static InputStream getPublicKeyStream() {
        return appContext.getResources().openRawResource(R.raw.public_key);
    }

    /**
     * Passing a null stream to load initialises an empty keystore of the platform default type
     * instead of reading one. The checked IOException is treated as impossible and rethrown as
     * AssertionError.
     */
    private static KeyStore createKeyStore(char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Parses every X.509 certificate in the stream and stores each in a fresh keystore under the
     * aliases "0", "1" and so on. It then builds key and trust managers from that keystore and an
     * SSLContext from both. For example, a stream holding two certificates yields entries "0" and
     * "1", and a trust manager anchored on both.
     */
    private static SSLContext createSslContext(InputStream publicKeyStream) throws  KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(publicKeyStream);
        // An empty stream stops here. IllegalArgumentException is not a GeneralSecurityException,
        // so it passes the inner catch in getOkHttpClient and lands in its outer catch.
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        // The same char array both protects the keystore and unlocks keys in the key manager, so
        // the two must match.
        char[] password = "KEYSTORE_PASSWORD".toCharArray();
        KeyStore keyStore = createKeyStore(password);
        int index = 0;
        for (Certificate certificate:certificates){
            // Post-increment, so the first certificate gets alias "0".
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias,certificate);
        }
        // Set up key manager factory to use our key store
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The store holds only certificate entries, so the resulting key managers have no private
        // keys to offer.
        keyManagerFactory.init(keyStore, password);

        // Set up trust manager factory to use our key store
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Construction aborts unless exactly one X509TrustManager comes back, which guarantees the
        // cast below succeeds.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        // Create an ssl context that uses our trust manager and key manager
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);
        // Assigned only after sslContext.init has succeeded, so a failed build leaves the previous
        // value in place.
        trustManager = (X509TrustManager) trustManagers[0];
        return sslContext;
    }

    /**
     * Returns the shared client, building it on the first call. If loading the certificates or
     * building the client throws, the exception is printed and reported through ExceptionLogger
     * with the given context. In that case null is returned and httpClient stays null. If this is
     * called before any request method has set appContext, getPublicKeyStream throws, and the same
     * path returns null.
     */
    public static OkHttpClient getOkHttpClient(Context context) {
        try {
            if (httpClient == null) {
                // Try-with-resources closes the resource stream even when parsing fails. Checked
                // security exceptions are wrapped in a RuntimeException so the outer catch handles
                // every failure the same way.
                try (InputStream publicKeyStream = getPublicKeyStream()) {
                    // 加载证书并记下信任管理器，得到的套接字工厂不用于客户端
                    createSslContext(publicKeyStream).getSocketFactory();
                } catch (GeneralSecurityException e) {
                    throw new RuntimeException(e);
                }

                // Read, write and connect timeouts are each three minutes. No other builder
                // settings are applied.
                httpClient = new OkHttpClient().newBuilder().readTimeout(3L, TimeUnit.MINUTES).writeTimeout(3L, TimeUnit.MINUTES).connectTimeout(3L, TimeUnit.MINUTES).build();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ExceptionLogger.reportException("AccessRequest getOkHttpClientInstance 异常:" + e.toString(), context);
        }
        return httpClient;
    }

    /**
     * Posts the bitmap as multipart form data with a "token" field and a "file" part, plus the
     * common headers. The callbacks run on OkHttp's background threads, not the caller's. Every
     * HTTP status, including 4xx and 5xx, arrives as a CommonResponse. The Response is passed on
     * unread, so the subscriber must consume and close its body.
     */
    public static void uploadImage(final Context context, final Bitmap file, final String token, final String url,
                                   final int code, final EventBus eventBus) {
        try {
            appContext = context;
            httpClient = getOkHttpClient(context);
            Date d = new Date();
            // This pattern yields 17 digits, so the part name is "_time_" plus 17 digits plus
            // ".jpg". SimpleDateFormat is created per call because instances are not thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String dateNowStr = simpleDateFormat.format(d);
            String filename = "_time_" + dateNowStr + ".jpg";
            // NameNotFoundException is checked and falls to the outer catch, becoming a
            // CommonError.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String mobileModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String registrationId = JPushInterface.getRegistrationID(context);

            //权限判断
            TelephonyManager tm;
            // Stays empty when READ_PHONE_STATE is not granted. The check runs on every call, so a
            // permission granted later takes effect on the next request.
            String imei = "";
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }

            SharedPrefsStore sps = new SharedPrefsStore(context, "SourceIp");
            // Read fresh from SharedPrefsStore on each request and sent as the IP header.
            String sourceIp = sps.getContent();

            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token)
                    .addFormDataPart("file", filename, RequestBody.create(MediaType.parse("image/jpg"), BitmapHelper.toBytes(file)))
                    .build();
            String uuid = CommonUtil.getOrCreateUuid(context);
            String packageName = context.getPackageName();
            String netOperatorName = NetworkUtils.getNetOperatorName(context);
            String netWorkState = NetworkUtils.getNetWorkState(context);

            // OkHttp rejects null header names and values. A null from any of these lookups makes
            // the builder throw, and the outer catch turns that into a CommonError.
            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("PackageName", packageName)
                    .addHeader("Token", token)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", sourceIp)
                    .addHeader("IMEI", imei)
                    .addHeader("DeviceId", registrationId)
                    .addHeader("Version", versionName)
                    .addHeader("MobileModel", mobileModel)
                    .addHeader("NetOperatorName", netOperatorName)
                    .addHeader("NetWorkState", netWorkState)
                    .addHeader("MobileManufacturer", manufacturer)
                    .url(url)
                    .post(requestBody)
                    .build();

            // enqueue returns at once, and exactly one of the two callbacks fires later. If the
            // client could not be built, httpClient is null here, and the resulting exception is
            // caught below.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network-level failures, including timeouts and cancellations, are posted
                    // with the same code and URL so subscribers can match them to the request.
                    CommonError<Response> err = new CommonError<>();
                    err.setCode(code);
                    err.setE(e);
                    err.setUri(url);
                    eventBus.post(err);
                }

                @Override
                public void onResponse(Call call, Response response) {

                        CommonResponse<Response> commonResponse = new CommonResponse<Response>();
                        commonResponse.setCode(code);
                        commonResponse.setResponse(response);
                        commonResponse.setUri(url);
                        eventBus.post(commonResponse);

                }
            });
        } catch (Exception e) {
            // Failures before enqueueing are posted synchronously on the caller's thread. Unlike
            // the other three methods, this one does not also report to ExceptionLogger.
            e.printStackTrace();
            CommonError<Response> err = new CommonError<>();
            err.setCode(code);
            err.setE(e);
            err.setUri(url);
            eventBus.post(err);
        }
    }

    /**
     * Same header set as the upload, with Token taken from accessKey, sent as a GET. The outcome
     * is delivered on eventBus in the same way.
     */
    public static void doGet(Context context, String uri, String accessKey, final int code, final EventBus eventBus) {
        try {
            LogUtil.log("AccessRequest getMethod url=", uri);
            appContext = context;
            httpClient = getOkHttpClient(context);
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String mobileModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String registrationId = JPushInterface.getRegistrationID(context);

            //权限判断
            TelephonyManager tm;
            String imei = "";
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }

            SharedPrefsStore sps = new SharedPrefsStore(context, "SourceIp");
            String sourceIp = sps.getContent();
            String uuid = CommonUtil.getOrCreateUuid(context);
            String packageName = context.getPackageName();
            String netOperatorName = NetworkUtils.getNetOperatorName(context);
            String netWorkState = NetworkUtils.getNetWorkState(context);

            // The builder's call order does not change the request, so adding Version after get()
            // still sends it.
            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("NetOperatorName", netOperatorName)
                    .addHeader("NetWorkState", netWorkState)
                    .addHeader("PackageName", packageName)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", sourceIp)
                    .addHeader("Token", accessKey)
                    .addHeader("IMEI", imei)
                    .addHeader("DeviceId", registrationId)
                    .addHeader("MobileModel", mobileModel)
                    .addHeader("MobileManufacturer", manufacturer)
                    .url(uri)
                    .get()
                    .addHeader("Version", versionName)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<Response> err = new CommonError<>();
                    err.setCode(code);
                    err.setE(e);
                    err.setUri(uri);
                    eventBus.post(err);
                }

                @Override
                public void onResponse(Call call, Response response) {

                        CommonResponse<Response> commonResponse = new CommonResponse<Response>();
                        commonResponse.setCode(code);
                        commonResponse.setResponse(response);
                        commonResponse.setUri(uri);
                        eventBus.post(commonResponse);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonError<Response> err = new CommonError<>();
            err.setCode(code);
            err.setE(e);
            err.setUri(uri);
            eventBus.post(err);
            // The report uses the shared appContext rather than the local parameter.
            ExceptionLogger.reportException("AccessRequest doGet2 uri=" + uri + ",异常:" + e.toString(), appContext);
        }
    }

    /**
     * Sends jsonContent unchanged as the request body, with the common headers and Token taken
     * from accessKey.
     */
    public static void doPostJson(Context context, String uri, String jsonContent, String accessKey, final int code, final EventBus eventBus) {
        try {
            appContext = context;
            httpClient = getOkHttpClient(context);
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;


            //权限判断
            TelephonyManager tm;
            String imei = "";
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }
            // Logs the URL, the whole JSON body and the version.
            LogUtil.log("AccessRequest getPost url=", uri + ",jsonContent=" + jsonContent + ",versionName=" + versionName);
            // OkHttp encodes the string with the charset named in the media type, here UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonContent);

            SharedPrefsStore sps = new SharedPrefsStore(context, "SourceIp");
            String sourceIp = sps.getContent();

            String mobileModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String registrationId = JPushInterface.getRegistrationID(context);
            String uuid = CommonUtil.getOrCreateUuid(context);
            String packageName = context.getPackageName();
            String netOperatorName = NetworkUtils.getNetOperatorName(context);
            String netWorkState = NetworkUtils.getNetWorkState(context);

            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("NetOperatorName", netOperatorName)
                    .addHeader("NetWorkState", netWorkState)
                    .addHeader("PackageName", packageName)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", sourceIp)
                    .addHeader("Token", accessKey)
                    .addHeader("IMEI", imei)
                    .addHeader("DeviceId", registrationId)
                    .addHeader("MobileModel", mobileModel)
                    .addHeader("MobileManufacturer", manufacturer)
                    .url(uri)
                    .addHeader("Version", versionName)
                    .post(requestBody)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<Response> err = new CommonError<>();
                    err.setCode(code);
                    err.setE(e);
                    err.setUri(uri);
                    eventBus.post(err);

                }

                @Override
                public void onResponse(Call call, Response response) {
                    CommonResponse<Response> commonResponse = new CommonResponse<Response>();
                    commonResponse.setCode(code);
                    commonResponse.setResponse(response);
                    commonResponse.setUri(uri);
                    eventBus.post(commonResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonError<Response> err = new CommonError<>();
            err.setCode(code);
            err.setE(e);
            err.setUri(uri);
            eventBus.post(err);
            ExceptionLogger.reportException("AccessRequest doPost uri=" + uri + ",异常:" + e.toString(), appContext);
        }
    }

    /**
     * Builds a multipart/form-data body with one text part per map entry, then sends it with the
     * common headers. Results go to eventBus as in the other methods.
     */
    public static void doPostForm(Context context, String uri, Map<String, String> paramMap, String accessKey, final int code, final EventBus eventBus) {
        try {
            appContext = context;
            httpClient = getOkHttpClient(context);
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            //权限判断
            TelephonyManager tm;
            String imei = "";
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }
            // The label says jsonContent, but the value printed is the map's toString.
            LogUtil.log("AccessRequest getPost url=", uri + ",jsonContent=" + paramMap + ",versionName=" + versionName);
            MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // With a null or empty map no part is added. MultipartBody.Builder.build then throws
            // IllegalStateException because a multipart body needs at least one part, and the
            // request is reported as a CommonError.
            if (paramMap != null && !paramMap.isEmpty()) {
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    // String.valueOf turns null into text. For example, an entry mapping "a" to
                    // null sends a part named "a" whose value is "null".
                    String value = String.valueOf(entry.getValue());
                    requestBodyBuilder.addFormDataPart(key, value);
                }
            }

            SharedPrefsStore sps = new SharedPrefsStore(context, "SourceIp");
            String sourceIp = sps.getContent();

            MultipartBody requestBody = requestBodyBuilder.build();

            String mobileModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String registrationId = JPushInterface.getRegistrationID(context);

            String uuid = CommonUtil.getOrCreateUuid(context);
            String packageName = context.getPackageName();

            String netOperatorName = NetworkUtils.getNetOperatorName(context);
            String netWorkState = NetworkUtils.getNetWorkState(context);

            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("PackageName", packageName)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", sourceIp)
                    .addHeader("NetOperatorName", netOperatorName)
                    .addHeader("NetWorkState", netWorkState)
                    .addHeader("Token", accessKey)
                    .addHeader("IMEI", imei)
                    .addHeader("DeviceId", registrationId)
                    .addHeader("MobileModel", mobileModel)
                    .addHeader("MobileManufacturer", manufacturer)
                    .url(uri)
                    .addHeader("Version", versionName)
                    .post(requestBody)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<Response> err = new CommonError<>();
                    err.setCode(code);
                    err.setE(e);
                    err.setUri(uri);
                    eventBus.post(err);

                }

                @Override
                public void onResponse(Call call, Response response) {
                    CommonResponse<Response> commonResponse = new CommonResponse<Response>();
                    commonResponse.setCode(code);
                    commonResponse.setResponse(response);
                    commonResponse.setUri(uri);
                    eventBus.post(commonResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonError<Response> err = new CommonError<>();
            err.setCode(code);
            err.setE(e);
            err.setUri(uri);
            eventBus.post(err);
            ExceptionLogger.reportException("AccessRequest doPost uri=" + uri + ",异常:" + e.toString(), appContext);
        }
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's installed CA
     * certificates. The first X509TrustManager found is returned, and a new one is built on every
     * call.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the platform offers no X509 trust manager at all.
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * A single X509TrustManager whose checks each delegate to a freshly built platform trust
     * manager.
     */
    public static TrustManager[] trustManagers = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    // A CertificateException from building the platform manager propagates as a
                    // failed check, just like a rejected chain.
                    platformTrustManager().checkClientTrusted(x509Certificates, s);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    platformTrustManager().checkServerTrusted(x509Certificates, s);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    try {
                        return platformTrustManager().getAcceptedIssuers();
                    } catch (CertificateException e) {
                        // Returns an empty array instead of null when the platform manager cannot
                        // be obtained.
                        return new X509Certificate[0];
                    }
                }
            }
    };


}
