// Backend replacement (a stand-in for the app's server, which can't be had): sign-in, profile, balances and log-out.
// POST /api/user/isLogin              -> IfLogin {is_login "1"/"0"} for the token
// POST /api/facebook/login            accountId, mobile, deviceId, token (the sign-in's access token), sign
//                                     (CommonUtil.signAccountParams): makes the user on first login, a new token each time -> Login
// POST /api/user/info                 -> BalanceResult (gold, balances, rates, profile)
// POST /api/vip/info                  -> Member {is_vip, vip_info, vip_bonus}
// POST /api/user/logout               the token stops working
// POST /api/personal/info             -> Login (profile) with dataArr {interests, professions, educations}
// POST /api/personal/info/perfect     JSON profile, kept; the first complete one earns gold and a popup -> Login {isPopup, popupImg}
// POST /api/feedback/upload           multipart token, file: keeps the picture -> its URL (served at /files/...)
// GET  /web/question, /api/agreement, /web/vip-center    plain pages
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.map;

class Account {
    static final long NEW_USER_GOLD = 100, PERFECT_GOLD = 500, VIP_GOLD = 2000, VIP_BONUS = 5;
    static final List<String> INTERESTS = Arrays.asList("News", "Sports", "Music", "Movies", "Travel", "Food", "Games", "Technology");
    static final List<String> PROFESSIONS = Arrays.asList("Student", "Employee", "Civil servant", "Entrepreneur", "Farmer", "Driver", "Other");
    static final List<String> EDUCATIONS = Arrays.asList("Primary school", "Junior high school", "Senior high school", "Diploma", "Bachelor", "Master");

    private final BackendServer s;

    Account(BackendServer s) {
        this.s = s;
        s.on("/api/user/isLogin", r -> map("is_login", r.userOrNull() == null ? "0" : "1"));
        s.on("/api/facebook/login", this::login);
        s.on("/api/user/info", r -> s.balanceInfo(r.user()));
        s.on("/api/vip/info", r -> {
            User u = r.user();
            boolean vip = isVip(u);
            return map("is_vip", vip ? "1" : "0", "vip_bonus", String.valueOf(VIP_BONUS), "vip_info", vip
                    ? "VIP: +" + VIP_BONUS + " gold on every VIP article" : "Earn " + (VIP_GOLD - u.earnedGold) + " more gold to become VIP");
        });
        s.on("/api/user/logout", r -> {
            User u = s.sessions.remove(r.token());
            if (u != null) u.token = null;
            return null;
        });
        s.on("/api/personal/info", r -> {
            Map<String, Object> m = profile(r.user());
            BackendServer.Env e = BackendServer.ok(m);
            e.put("dataArr", map("interests", INTERESTS, "professions", PROFESSIONS, "educations", EDUCATIONS));
            return e;
        });
        s.on("/api/personal/info/perfect", this::perfect);
        s.on("/api/feedback/upload", r -> {
            r.user();
            return s.keepFile(r, r.files.get("file"));
        });
        s.on("/web/question", r -> Reply.html("Help", "<h4>How do I earn gold?</h4><p>Read articles to the end, watch reward videos and complete your profile.</p>"
                + "<h4>How do I get cash?</h4><p>Exchange gold for balance at the rate shown, then redeem the balance to your bank account.</p>"
                + "<h4>Still stuck?</h4><p><button onclick=\"AndroidWebView.showCustomFeedback()\">Contact customer service</button></p>"));
        s.on("/api/agreement", r -> Reply.html("Privacy protocol", "<p>We keep your phone number, profile and the gold and balance you earn "
                + "only to run your account. We share nothing with others except to pay out a redeem you ask for.</p>"));
        s.on("/web/vip-center", r -> {
            User u = r.userOrNull();
            return Reply.html("VIP center", u == null ? "<p>Log in to see your VIP status.</p><button onclick=\"AndroidWebView.loginApp()\">Log in</button>"
                    : "<p>" + (isVip(u) ? "You are VIP: every VIP article gives " + VIP_BONUS + " more gold."
                    : "You have earned " + u.earnedGold + " gold; VIP starts at " + VIP_GOLD + ".") + "</p>");
        });
    }

    /** VIP members are those who have earned VIP_GOLD gold in all. */
    boolean isVip(User u) {
        return u.earnedGold >= VIP_GOLD;
    }

    private Object login(Req r) {
        String accountId = r.p("accountId"), token = r.p("token");
        if (accountId.isEmpty() || token.isEmpty()) throw new Fail("1000", "The sign-in gave no account");
        BackendServer.checkSign(r, "accountId", "mobile", "token", "deviceId");
        User u = null;
        for (User x : s.users) if (accountId.equals(x.accountId)) u = x;
        boolean isNew = u == null, newDevice;
        if (isNew) {
            u = s.newUser();
            u.accountId = accountId;
            s.gold(u, NEW_USER_GOLD, "New user gift", "Welcome gift for signing up");
            s.notify(u, "Welcome!", "You got " + NEW_USER_GOLD + " gold as a welcome gift. See it in My income.", "1", "");
            s.notify(u, "Complete your profile", "Fill in your profile and earn " + PERFECT_GOLD + " gold.", "2", "");
            s.notify(u, "Daily tasks", "Do the daily tasks to earn more gold.", "4", "");
        }
        if (!r.p("mobile").isEmpty()) u.mobile = r.p("mobile");
        newDevice = !r.p("deviceId").isEmpty() && u.devices.add(r.p("deviceId")) && !isNew && u.devices.size() > 1;
        s.newSession(u);
        Map<String, Object> m = profile(u);
        m.putAll(map("token", u.token, "username", u.name(), "mobile", u.mobile, "gold", String.valueOf(u.gold),
                "balance", BackendServer.money(u.total()), "changeBalance", BackendServer.money(u.change), "activityBalance", BackendServer.money(u.activity),
                "isNewUser", isNew ? 1 : 0, "is_perfect", u.perfect ? "1" : "0", "personal_url", "", "newbie_task_reward", String.valueOf(PERFECT_GOLD),
                "olduser_first_loin_newapp_pop", newDevice ? "1" : "0", "olduser_first_loin_newapp_img", newDevice ? r.base() + "/img/welcome-back.png" : ""));
        return m;
    }

    private Map<String, Object> profile(User u) {
        return map("avatar", u.avatar, "nickname", u.nickname, "gender", u.gender, "birthdate", u.birthdate,
                "education", u.education, "profession", u.profession, "interest", new ArrayList<>(u.interest));
    }

    private Object perfect(Req r) {
        User u = r.user();
        if (!r.params.containsKey("nickname")) throw new Fail("1000", "No profile was sent");
        String nickname = r.p("nickname");
        if (nickname.length() < 5 || nickname.length() > 50) throw new Fail("1000", "The nickname must have 5 to 50 characters");
        u.nickname = nickname;
        u.avatar = r.p("avatar");
        u.gender = r.p("gender");
        u.birthdate = r.p("birthdate");
        u.education = r.p("education");
        u.profession = r.p("profession");
        u.interest = new ArrayList<>();
        for (String v : BackendServer.list(r.p("interest"))) if (!v.trim().isEmpty()) u.interest.add(v.trim());
        boolean complete = !u.avatar.isEmpty() && !u.gender.isEmpty() && !u.birthdate.isEmpty() && !u.education.isEmpty()
                && !u.profession.isEmpty() && !u.interest.isEmpty();
        boolean first = complete && !u.perfect;
        if (first) {
            u.perfect = true;
            s.gold(u, PERFECT_GOLD, "Profile reward", "Completed the profile");
            s.notify(u, "Profile complete", "You earned " + PERFECT_GOLD + " gold for completing your profile.", "1", "");
        }
        Map<String, Object> m = profile(u);
        m.put("isPopup", first ? "1" : "0");
        m.put("popupImg", first ? r.base() + "/img/profile-reward.png" : "");
        return m;
    }
}
