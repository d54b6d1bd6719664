// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): asyncGetIp fetches the
// device's public IP as plain text from the given URL on a worker thread and hands it to the handler
// as a message with what HANDLER_MESSAGE_GETIP_CODE and obj the IP string.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;

import com.aliyun.sls.android.sdk.SLSLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IPService {
    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;
    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(final String url, final Handler handler) {
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(15 * 1000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String ip = reader.readLine();
                reader.close();
                connection.disconnect();
                if (ip != null) {
                    handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_GETIP_CODE, ip.trim()));
                }
            } catch (IOException e) {
                SLSLog.logD("getting the IP failed: " + e);
            }
        }, "sls-ip");
        thread.setDaemon(true);
        thread.start();
    }
}
