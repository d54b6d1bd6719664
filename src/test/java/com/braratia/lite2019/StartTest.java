/*
 * Robolectric tests of the start-up path and of AccessRequest, against the backend replacement
 * reached through Host. Each test begins with a new process, and each start() goes through
 * Host.start to a MainActivity. They check the stored "LoginInfo" and "IfLogin" preferences after
 * login, restarts, failed login checks and an expired token. Replies subscribes on a private
 * EventBus, so the test can read the reply or error envelope that doPostForm posts.
 */
package com.braratia.lite2019;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.SplashActivity;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.Login;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import host.Host;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: SplashActivity checks a stored login, then MainActivity opens on the home tab's news. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void backend() {
        Host.backend();
        Host.newProcess();
    }

    private MainActivity start() {
        return Host.start();
    }

    @Test
    public void newUserSeesChannelsAndArticles() {
        MainActivity main = start();
        // The feed has loaded once the first recyclerView has more than one row.
        assertTrue(Host.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter().getItemCount() > 1;
        }, 10000));
        TabLayout tabs = main.findViewById(R.id.channelTab);
        assertTrue(tabs.getTabCount() > 1);
        // the IP lookup (a setting) answers from this machine; the address goes into each request's IP header
        assertTrue(Host.waitFor(() -> Host.prefs("SourceIp").equals("127.0.0.1"), 10000));
    }

    @Test
    public void storedLoginIsCheckedAndKeptOrCleared() {
        MainActivity main = start();
        Host.login(main, "0812345678");
        // the user-info reply that follows the login merges the profile into the stored login
        assertTrue(Host.waitFor(() -> Host.prefs("LoginInfo").contains("\"nickname\":\"0812"), 10000));
        // The login as stored after the profile merge, compared after each restart below.
        String login = Host.prefs("LoginInfo");
        start();
        assertEquals(login, Host.prefs("LoginInfo"));
        // The regex keeps the single digit of is_login from the stored JSON, and it must be "1".
        assertEquals("1", Host.prefs("IfLogin").replaceAll(".*\"is_login\":\"(\\d)\".*", "$1"));
        // a login-check reply cut off or empty passes on as a reply of another status does, keeping the login
        for (int failure : new int[]{-1, 500}) {
            Host.backend().failing.put("/api/user/isLogin", failure);
            try {
                start();
            } finally {
                Host.backend().failing.remove("/api/user/isLogin");
            }
            assertEquals(login, Host.prefs("LoginInfo"));
        }

        // The stored login is rewritten with the token "expired", and the next start clears
        // LoginInfo to an empty string.
        Login stale = new Gson().fromJson(login, Login.class);
        stale.setToken("expired");
        new SharedPrefsStore(RuntimeEnvironment.getApplication(), "LoginInfo").setContent(new Gson().toJson(stale));
        start();
        assertEquals("", Host.prefs("LoginInfo"));
    }

    /** Every screen rests on AccessRequest: a reply carries the request code and URI, a failure a CommonError. */
    public static class Replies {
        /**
         * Holds whichever event came last; each delivery overwrites it.
         */
        Object event;

        @Subscribe
        public void onEvent(CommonResponse<Response> e) {
            event = e;
        }

        @Subscribe
        public void onEvent(CommonError<Exception> e) {
            event = e;
        }
    }

    @Test
    public void replyEnvelopeAndErrors() throws Exception {
        // A new bus, not the default one, so that only this subscriber receives what the requests
        // post.
        EventBus bus = new EventBus();
        Replies replies = new Replies();
        bus.register(replies);
        Map<String, String> params = new HashMap<>();
        params.put("token", "unknown");
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "/api/user/info";
        // The request code 7 comes back in the reply, with the URI; an unknown token gets a 401
        // code in the body.
        AccessRequest.doPostForm(RuntimeEnvironment.getApplication(), url, params, "unknown", 7, bus);
        assertTrue(Host.waitFor(() -> replies.event != null, 10000));
        CommonResponse<Response> reply = (CommonResponse<Response>) replies.event;
        assertEquals(7, reply.getCode());
        assertEquals(url, reply.getUri());
        String body = reply.getResponse().body().string();
        assertTrue(body, body.contains("\"code\":\"401\""));

        replies.event = null;
        String closed = url.replaceFirst(":\\d+/", ":1/"); // the backend's host, on a port where nothing listens
        AccessRequest.doPostForm(RuntimeEnvironment.getApplication(), closed, params, "", 3, bus);
        assertTrue(Host.waitFor(() -> replies.event != null, 10000));
        CommonError<?> error = (CommonError<?>) replies.event;
        // A failure carries its request code, 3 here, and the exception.
        assertEquals(3, error.getCode());
        assertNotNull(error.getE());
    }

    @Test
    public void expiredSessionOpensLoginOnMeTab() {
        MainActivity main = start();
        // Storing an expired token, then opening a screen that calls the backend, leads to the
        // login and an emptied LoginInfo.
        new SharedPrefsStore(main, "LoginInfo").setContent("{\"token\":\"expired\"}");
        Intent detail = new Intent(main, com.braratia.lite2019.Activity.ParticipateActivity.class)
                .putExtra("ProductId", "1").putExtra("Period", "1").putExtra("Price", "1");
        Host.launch(com.braratia.lite2019.Activity.ParticipateActivity.class, detail);
        Host.next(com.facebook.accountkit.ui.AccountKitActivity.class);
        assertEquals("", Host.prefs("LoginInfo"));
    }
}
