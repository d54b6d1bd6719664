// Backend replacement (a stand-in for the app's server, which can't be had): web pages, uploads, push clicks and logs.
// GET  /web/recharge, /web/activity (Config wa), /web/invite (wi), /web/task (wm), /web/download   plain pages
//      whose buttons call the app's JS bridge (window.AndroidWebView) as the real pages would; the activity
//      page's photo buttons get the uploaded photo's URL back through its setPhotoData
// POST /api/avatar/upload                 multipart token, file: keeps the picture as the user's photo -> its URL
// POST /api/pushmessage/click/event       pushmessageId, imei, deviceId: counts the push message's clicks
// POST /logstores/{store}/shards/lb       the log client's posts (Config le/lp/ll), kept
// GET  /logs                              the kept log posts, newest first, as JSON
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.map;

class Web {
    static final String LOG_KEY = "backend-log-key", LOG_SECRET = "backend-log-secret", LOG_PROJECT = "braratia", LOG_STORE = "app-exception";

    private final BackendServer s;
    private final List<Object> logs = new ArrayList<>();
    private final Map<String, List<Object>> pushClicks = new HashMap<>();

    Web(BackendServer s) {
        this.s = s;
        s.on("/web/recharge", r -> page(r, "Top up", u -> "<p>You hold " + u.gold + " gold and Rp " + BackendServer.money(u.change)
                + " balance.</p><p>Top-ups are not taken here; exchange balance for gold instead.</p>"
                + button("showRp2Rpc()", "Balance to gold") + button("showRpc2Rp()", "Activity balance to gold")));
        s.on("/web/activity", r -> page(r, "Activity center", u -> "<p>Watch a video for gold, or invite friends.</p>"
                + button("openGoogleRewardAd()", "Watch a video") + button("inviteFriends()", "Invite friends") + button("showGoldMall()", "Treasure draws")
                + "<p>Your profile photo: <img id=\"photo\" width=\"48\" src=\"" + BackendServer.esc(String.valueOf(u.avatar)) + "\"></p>"
                + button("doTakePhoto()", "Take a photo") + button("doPickPhotoFromGallery()", "Choose from the gallery")
                + "<script>function setPhotoData(url) { document.getElementById('photo').src = url; }</script>"));
        s.on("/web/invite", r -> r.userOrNull() == null && !r.p("code").isEmpty() ? Reply.html("You are invited", "<p>Install the app, "
                + "log in with your phone number and read news to earn gold. Invite code: <b>" + BackendServer.esc(r.p("code")) + "</b></p>")
                : page(r, "Invite friends", u -> {
            String link = r.base() + "/web/invite?code=" + Money.code(u), title = u.name() + " invites you to read news and earn gold";
            return "<p>Your invite code: <b>" + Money.code(u) + "</b></p>"
                    + button("shareWhatsApp('" + title + "','" + link + "')", "Share on WhatsApp")
                    + button("shareFacebook('" + title + "','" + link + "')", "Share on Facebook")
                    + button("shareWhatsAppWithPic('0','" + r.base() + "/img/invite.png','" + title + "','" + link + "')", "Share a picture on WhatsApp");
        }));
        s.on("/web/task", r -> page(r, "Tasks", u -> "<ul><li>Complete your profile: " + (u.perfect ? "done" : Account.PERFECT_GOLD + " gold "
                + button("showPersonalActivity()", "Go")) + "</li><li>Read articles: 10 to 30 gold each " + button("showNewsList()", "Read")
                + "</li><li>Watch a video: " + News.VIDEO_GOLD + " gold " + button("openGoogleRewardAd()", "Watch") + "</li></ul>"
                + "<p>Gold: " + u.gold + " " + button("showMyIncomeGold()", "My income") + "</p>"));
        s.on("/web/download", r -> Reply.html("Download", "<p>Version " + s.latestVersion + " of the app can be installed from the app store.</p>"));
        s.on("/api/avatar/upload", r -> {
            User u = r.user();
            u.avatar = s.keepFile(r, r.files.get("file"));
            return u.avatar;
        });
        s.on("/api/pushmessage/click/event", r -> {
            if (r.p("pushmessageId").isEmpty()) throw new Fail("1000", "No push message id");
            List<Object> clicks = pushClicks.computeIfAbsent(r.p("pushmessageId"), k -> new ArrayList<>());
            clicks.add(map("user", r.userOrNull() == null ? "" : r.userOrNull().id, "imei", r.p("imei"), "deviceId", r.p("deviceId"),
                    "time", BackendServer.time(System.currentTimeMillis())));
            return map("pushmessageId", r.p("pushmessageId"), "clicks", clicks.size());
        });
        s.on("/logstores/*", this::log);
        s.on("/logs", r -> Reply.of(200, "application/json;charset=utf-8", new com.google.gson.GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping().create().toJson(logs)));
    }

    private static String button(String call, String text) {
        return "<button onclick=\"AndroidWebView." + BackendServer.esc(call) + "\">" + BackendServer.esc(text) + "</button> ";
    }

    interface Body {
        String of(User u);
    }

    /** A page for the user named by the Token header or the token parameter; a login button otherwise. */
    private static Reply page(Req r, String title, Body body) {
        User u = r.userOrNull();
        return Reply.html(title, u == null ? "<p>Log in first.</p>" + button("loginApp()", "Log in") : body.of(u));
    }

    private Object log(Req r) {
        String path = r.path, body = r.params.get("");
        if (!path.matches("/logstores/[^/]+/shards/lb")) return Reply.of(404, "text/plain", "no such log path");
        if (!LOG_PROJECT.equals(r.header("x-log-project")))
            return Reply.of(401, "text/plain", "bad log project");
        Object group;
        try {
            group = BackendServer.GSON.fromJson(body, Object.class);
        } catch (Exception e) {
            group = body;
        }
        logs.add(0, map("time", BackendServer.time(System.currentTimeMillis()), "project", r.header("x-log-project"),
                "logstore", path.split("/")[2], "group", group));
        return Reply.of(200, "text/plain", "");
    }
}
