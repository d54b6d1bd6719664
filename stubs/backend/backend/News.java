// Backend replacement (a stand-in for the app's server, which can't be had): channels, feed, search, rewards, ads.
// POST /api/article/category           channels for the tabs (the user's order when logged in)
// GET  /api/article/list               page, category (slug), version -> ArticlesList (10 a page), with ad rows
// GET  /api/article/search             keyword, page -> ArticlesList
// POST /api/article/category/find      my channels, all others, fixedCount (login)
// POST /api/article/category/update    category = JSON array of channel ids, kept per user (login)
// POST /api/article/award              aid, sign (CommonUtil.signAid): gold once per user and article -> MyIncome
// POST /api/ad/statistic               ad_id: counts the ad's clicks
// POST /api/rewardedvideoad/prize      time, sign (CommonUtil.signTimeToken): gold for a watched video -> MyIncome
// GET  /api/check/appversion           app_version -> Version, with the Config (Base64 paths and keys) beside data
// GET  /web/article                    the article page (Config wn), ?aid=
// GET  /web/loan                       the page of the "link" channel
package backend;

import backend.BackendServer.Env;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.BackendServer.esc;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

class News {
    /** id, name, slug, type, is_hot; the first FIXED stay at the front of every user's channels. */
    static final String[][] CHANNELS = {{"1", "Recommended", "recommend", "news", "0"}, {"2", "Hot", "hot", "news", "1"},
            {"3", "Sports", "sports", "news", "0"}, {"4", "Tech", "tech", "news", "0"}, {"5", "Entertainment", "entertainment", "news", "0"},
            {"6", "Finance", "finance", "news", "0"}, {"7", "Loans", "loan", "link", "1"}, {"8", "Health", "health", "news", "0"},
            {"9", "Travel", "travel", "news", "0"}, {"10", "Food", "food", "news", "0"}, {"11", "Autos", "autos", "news", "0"}};
    static final int FIXED = 2, DEFAULT = 7, PER_PAGE = 10, VIDEO_GOLD = 20, VIDEO_DAILY = 10;
    private static final String[] WHO = {"The city council", "A local team", "A young farmer", "A scientist", "A street vendor",
            "The central bank", "A small startup", "A film director", "The football club", "A village school"};
    private static final String[] DOES = {"announces", "celebrates", "plans", "opens", "tests", "wins", "launches", "reviews", "prepares", "shares"};
    private static final String[] WHAT = {"a new season", "cheaper prices", "a clean river project", "a record harvest", "free health checks",
            "a night market", "new bus routes", "digital payments", "a film festival", "mobile classrooms"};

    private final BackendServer s;
    /** Articles by channel slug, and all of them by aid. */
    private final Map<String, List<Map<String, Object>>> bySlug = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> byAid = new HashMap<>();
    private final Map<String, List<String>> channelsOf = new HashMap<>();
    private final Set<String> rewarded = new HashSet<>();
    private final Map<String, Integer> adClicks = new HashMap<>();
    private final Map<String, Integer> videos = new HashMap<>();
    private final Set<String> guided = new HashSet<>();

    News(BackendServer s) {
        this.s = s;
        int aid = 1000;
        for (String[] c : CHANNELS) {
            if (!"news".equals(c[3])) continue;
            Random rnd = new Random(c[2].hashCode());
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < 30; i++, aid++) {
                String title = c[1] + ": " + WHO[rnd.nextInt(10)] + " " + DOES[rnd.nextInt(10)] + " " + WHAT[rnd.nextInt(10)];
                int pics = i % 5 == 4 ? 0 : i % 3 == 0 ? 3 : 1;
                List<String> images = new ArrayList<>();
                for (int p = 0; p < pics; p++) images.add("/img/a" + aid + "-" + p + ".png");
                Map<String, Object> a = map("aid", String.valueOf(aid), "title", title, "author", c[1] + " Desk",
                        "description", "What happened, who is involved and what comes next: " + title.toLowerCase() + ".",
                        "create_time", BackendServer.time(System.currentTimeMillis() - (long) (i + 1) * 3_600_000L), "url", "",
                        "duration", String.valueOf(6 + i % 5), "images", images, "category", pics == 0 ? 7 : 0,
                        "like_count", String.valueOf(rnd.nextInt(900)), "comment_count", String.valueOf(rnd.nextInt(90)),
                        "vip", i % 4 == 1 ? 1 : 0, "vip_bonus", i % 4 == 1 ? "5" : "0", "popup", i % 2 == 0 ? 2 : 1, "popup_time", 3);
                list.add(a);
                byAid.put(String.valueOf(aid), a);
            }
            bySlug.put(c[2], list);
        }
        s.on("/api/article/category", r -> channels(r, mine(r.userOrNull())));
        s.on("/api/article/list", this::list);
        s.on("/api/article/search", this::search);
        s.on("/api/article/category/find", r -> {
            List<String> mine = mine(r.user());
            List<String> others = new ArrayList<>();
            for (String[] c : CHANNELS) if (!mine.contains(c[0])) others.add(c[0]);
            return map("fixedCount", FIXED, "select", channels(r, mine), "notSelect", channels(r, others));
        });
        s.on("/api/article/category/update", this::update);
        s.on("/api/article/award", this::award);
        s.on("/api/ad/statistic", r -> {
            adClicks.merge(r.p("ad_id"), 1, Integer::sum);
            return map("ad_id", r.p("ad_id"), "clicks", adClicks.get(r.p("ad_id")));
        });
        s.on("/api/rewardedvideoad/prize", this::videoPrize);
        s.on("/api/check/appversion", this::appVersion);
        s.on("/web/article", this::page);
        s.on("/web/loan", r -> Reply.html("Loans", "<p>Small loans from partner lenders are shown here.</p>"
                + "<p>Your gold can also be exchanged for balance: <button onclick=\"AndroidWebView.showChangeRpc2Rp()\">Exchange gold</button></p>"));
    }

    /** The ids of the user's channels in their order; the default ones when logged out or never changed. */
    private List<String> mine(User u) {
        List<String> ids = u == null ? null : channelsOf.get(u.id);
        if (ids != null) return ids;
        ids = new ArrayList<>();
        for (int i = 0; i < DEFAULT; i++) ids.add(CHANNELS[i][0]);
        return ids;
    }

    private List<Object> channels(Req r, List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            String[] c = CHANNELS[Integer.parseInt(id) - 1];
            out.add(map("id", Integer.parseInt(c[0]), "name", c[1], "slug", "link".equals(c[3]) ? r.base() + "/web/" + c[2] : c[2], "type", c[3], "is_hot", c[4]));
        }
        return out;
    }

    private Object update(Req r) {
        User u = r.user();
        List<String> ids = new ArrayList<>();
        for (String id : BackendServer.list(r.p("category"))) {
            if (!id.isEmpty() && id.matches("\\d+") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= CHANNELS.length && !ids.contains(id)) ids.add(id);
        }
        for (int i = FIXED - 1; i >= 0; i--) {
            ids.remove(CHANNELS[i][0]);
            ids.add(0, CHANNELS[i][0]);
        }
        channelsOf.put(u.id, ids);
        return map("category", ids);
    }

    /** A row as the app reads it (Articles), with picture paths made absolute. */
    private Map<String, Object> row(Req r, Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        List<String> images = new ArrayList<>();
        for (Object p : (List<?>) a.get("images")) images.add(r.base() + p);
        out.put("images", images);
        return out;
    }

    private Object list(Req r) {
        List<Map<String, Object>> all = bySlug.getOrDefault(r.p("category"), bySlug.get("recommend"));
        int page = r.page();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : BackendServer.page(all, page, PER_PAGE)) rows.add(row(r, a));
        if (rows.size() > 3) {
            // three ad rows a page, at 3, 7 and 11 (or the end): an ad page (1/2), a rewarded video (5/6) and an AdMob
            // banner (3/4), the first kinds on odd pages and the second on even ones
            int[] kinds = page % 2 == 1 ? new int[]{1, 5, 3} : new int[]{2, 6, 4};
            for (int k = 0; k < 3; k++) {
                int kind = kinds[k];
                String id = "ad" + kind + "-" + r.p("category") + "-" + page;
                rows.add(Math.min(3 + 4 * k, rows.size()), map("aid", id, "title", kind > 4 ? "Watch a short video and earn " + VIDEO_GOLD + " gold" : "Sponsored: this week's offers",
                        "author", "Sponsored", "description", "Tap to see more", "create_time", BackendServer.time(System.currentTimeMillis()),
                        "url", kind < 3 ? r.base() + "/web/activity?ad=" + id : "", "duration", "0",
                        "images", Arrays.asList(r.base() + "/img/" + id + ".png"), "category", kind, "like_count", "0", "comment_count", "0",
                        "vip", 0, "vip_bonus", "0", "popup", 0, "popup_time", 0));
            }
        }
        return map("articles", rows);
    }

    private Object search(Req r) {
        String key = r.p("keyword").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : byAid.values()) {
            if (!key.isEmpty() && (a.get("title") + " " + a.get("description") + " " + a.get("author")).toLowerCase().contains(key)) found.add(a);
        }
        found.sort((x, y) -> ((String) x.get("aid")).compareTo((String) y.get("aid")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : BackendServer.page(found, r.page(), 10)) rows.add(row(r, a));
        return map("articles", rows);
    }

    /** The gold an article gives: 10 to 30, plus its VIP bonus for VIP members. */
    private long reward(Map<String, Object> a, User u) {
        long gold = 10 + Integer.parseInt((String) a.get("aid")) % 5 * 5;
        if (u != null && Integer.valueOf(1).equals(a.get("vip")) && s.account.isVip(u)) gold += Long.parseLong((String) a.get("vip_bonus"));
        return gold;
    }

    private Object award(Req r) {
        Map<String, Object> a = byAid.get(r.p("aid"));
        if (a == null) throw new Fail("1000", "No such article");
        BackendServer.checkSign(r, "token", "aid");
        User u = r.token().isEmpty() ? null : r.user();
        long gold = reward(a, u);
        if (u != null) {
            if (!rewarded.add(u.id + "/" + r.p("aid"))) throw new Fail("1001", "This article has already been rewarded");
            s.gold(u, gold, "Reading reward", "Read: " + a.get("title"));
        }
        return income(u, gold);
    }

    /** MyIncome as the award replies carry it: the user's gold and balance, and what this call earned. */
    private Map<String, Object> income(User u, long award) {
        return map("gold", u == null ? "0" : String.valueOf(u.gold), "balance", u == null ? "0.00" : BackendServer.money(u.total()),
                "award", String.valueOf(award), "inviter_bonus", String.valueOf(award / 5));
    }

    private Object videoPrize(Req r) {
        User u = r.userOrNull();
        // logged out: the 401 that sends the app to its login carries what the video would have given
        if (u == null) throw new Fail("401", "Log in to take the video's gold", map("gold", String.valueOf(VIDEO_GOLD), "inviter_bonus", String.valueOf(VIDEO_GOLD / 5)));
        BackendServer.checkSign(r, "token", "time");
        long time;
        try {
            time = Long.parseLong(r.p("time"));
        } catch (NumberFormatException e) {
            throw new Fail("1000", "Bad time");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - time) > 600) throw new Fail("1000", "This video has expired");
        String day = u.id + "/" + BackendServer.time(time * 1000).substring(0, 10);
        if (videos.getOrDefault(day, 0) >= VIDEO_DAILY) throw new Fail("1000", "You have watched today's " + VIDEO_DAILY + " videos, come back tomorrow");
        if (!rewarded.add(u.id + "/video/" + time)) throw new Fail("1000", "This video has already been rewarded");
        videos.merge(day, 1, Integer::sum);
        s.gold(u, VIDEO_GOLD, "Video reward", "Watched a rewarded video");
        Map<String, Object> m = income(u, VIDEO_GOLD);
        m.put("gold", String.valueOf(VIDEO_GOLD));
        return m;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private Object appVersion(Req r) {
        User u = r.userOrNull();
        String base = r.base();
        Map<String, Object> config = map("wn", b64("/web/article"), "wi", b64("/web/invite"), "wm", b64("/web/task"),
                "wa", b64("/web/activity"), "wr", b64("/web/recharge"), "wu", "",
                "la", b64(Web.LOG_KEY), "ls", b64(Web.LOG_SECRET), "le", b64(base), "lp", b64(Web.LOG_PROJECT), "ll", b64(Web.LOG_STORE),
                "aa", b64("ca-app-pub-3940256099942544~3347511713"), "au", "", "ac", b64("ca-app-pub-3940256099942544/1033173712"),
                "aj", b64("ca-app-pub-3940256099942544/5224354917"), "an", "", "ym", 1,
                "is_perfect", u != null && !u.perfect ? "0" : "1", "personal_url", "", "newbie_task_reward", String.valueOf(Account.PERFECT_GOLD),
                "is_ad_guide", guided.add(r.header("UUID")) ? "1" : "0", "guide_mage", base + "/img/guide.png");
        boolean newer = compare(latestOf(), r.p("app_version")) > 0;
        Env e = newer ? ok(map("version", latestOf(), "content", "A newer version " + latestOf() + " is out.", "url", base + "/web/download",
                "is_force", "0")) : BackendServer.env("201", "Already the latest version", null);
        e.put("config", config);
        return e;
    }

    private String latestOf() {
        return s.latestVersion;
    }

    /** Compares dotted versions by number: 1.10 is newer than 1.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private Object page(Req r) {
        Map<String, Object> a = byAid.get(r.p("aid"));
        if (a == null) return Reply.of(404, "text/html;charset=utf-8", "<p>No such article</p>");
        StringBuilder b = new StringBuilder("<p><i>" + esc((String) a.get("author")) + " &middot; " + a.get("create_time") + "</i></p>");
        for (Object p : (List<?>) a.get("images")) b.append("<p><img style=\"width:100%\" src=\"").append(r.base()).append(p).append("\"></p>");
        Random rnd = new Random(a.get("aid").hashCode());
        for (int i = 0; i < 4; i++) {
            b.append("<p>").append(WHO[rnd.nextInt(10)]).append(" said the plan for ").append(WHAT[rnd.nextInt(10)])
                    .append(" will go ahead this month. ").append(esc((String) a.get("description"))).append("</p>");
        }
        b.append("<p>Read to the end to earn ").append(reward(a, r.userOrNull())).append(" gold.</p><h3 id=\"comments\">Comments (")
                .append(a.get("comment_count")).append(")</h3><p>Be the first to comment.</p>");
        return Reply.html((String) a.get("title"), b.toString());
    }
}
