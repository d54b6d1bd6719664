// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): asyncPostLog sends the log
// group as JSON ({"__topic__","__source__","__logs__":[{..}]}) in an unsigned HTTP POST to
// {endpoint}/logstores/{logstore}/shards/lb with header x-log-project, on a worker thread, retrying
// network and server errors, then calls onSuccess or onFailure there.
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Posts each log group on a daemon worker pool, retrying up to maxErrorRetry times on network and
 * 5xx errors. Unlike the real SDK, which signs each post with the credential provider's key, this
 * stub ignores the credential provider and sends no signature.
 */
public class LOGClient {
    private final String endpoint;
    private final ClientConfiguration conf;
    private final ThreadPoolExecutor executor;

    public LOGClient(String endpoint, CredentialProvider credentialProvider, ClientConfiguration conf) {
        String url = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        this.endpoint = url.replaceAll("/+$", "");
        this.conf = conf;
        executor = new ThreadPoolExecutor(conf.maxConcurrentRequest, conf.maxConcurrentRequest, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "sls-post");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request.mProject == null || request.mProject.isEmpty() || request.mLogStoreName == null || request.mLogStoreName.isEmpty()) {
            throw new LogException("project and logstore must not be empty", null);
        }
        final byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        executor.execute(() -> {
            LogException failure = null;
            for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
                try {
                    int status = post(request, body);
                    if (status / 100 == 2) {
                        callback.onSuccess(request, new PostLogResult());
                        return;
                    }
                    failure = new LogException("log post answered HTTP " + status, null);
                    if (status < 500) {
                        break;
                    }
                } catch (IOException | RuntimeException e) {
                    failure = new LogException(e.toString(), e);
                }
            }
            callback.onFailure(request, failure);
        });
    }

    private int post(PostLogRequest request, byte[] body) throws IOException {
        String path = "/logstores/" + request.mLogStoreName + "/shards/lb";
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + path).openConnection();
        try {
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-log-project", request.mProject);
            connection.setRequestProperty("x-log-bodyrawsize", String.valueOf(body.length));
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            SLSLog.logD("POST " + endpoint + path + " -> " + status);
            return status;
        } finally {
            connection.disconnect();
        }
    }
}
