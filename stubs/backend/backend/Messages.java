// Backend replacement (a stand-in for the app's server, which can't be had): notices, announcements and feedback.
// Private notices are kept per user (BackendServer.notify: sign-up, rewards, redeems, draw results, feedback);
// announcements are shared (some at start, and each draw's winner); the welcome one opens the activity centre page.
// POST /api/get/private/notification        page -> NoticeList {list, pageInfo}
// POST /api/get/public/notification         page -> NoticeList; unread are those newer than the user's last look
// POST /api/set/notification/read/{id}      marks a private notice read
// POST /api/empty/notification              type private|public: clears that list for the user
// POST /api/check/notification/isread       -> NoticeStatus {hasNewNotification, ads (banners)}; no login needed
// POST /api/feedback                        description, category, images (JSON array), contact_type, contact: kept, answered
// POST /api/feedback/list                   page -> FeedbackList
// POST /api/feedback/delete                 clears the user's feedback
// POST /admin/announcement                  title, content: the operator publishes an announcement -> {id}
// POST /admin/announcement/remove           id: takes one back (tests that publish remove theirs again)
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Notice;
import backend.BackendServer.Req;
import backend.BackendServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.map;

class Messages {
    private final BackendServer s;
    private final List<Notice> announcements = new ArrayList<>();
    /** Per user: when the announcements were last listed, and cleared. */
    private final Map<String, Long> seen = new HashMap<>(), cleared = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> feedback = new HashMap<>();
    private int published;

    Messages(BackendServer s) {
        this.s = s;
        Notice welcome = announce("Welcome to the news reader", "Read articles, earn gold, and exchange it for balance or treasure draws.");
        welcome.open_type = "5";
        welcome.url = "/web/activity";
        announce("Treasure draws are open", "Bet gold on a product; when its numbers are sold out a winner is drawn.");
        s.on("/api/get/private/notification", r -> notices(r.user().notices, r.page()));
        s.on("/api/get/public/notification", r -> {
            User u = r.user();
            long last = seen.getOrDefault(u.id, 0L);
            List<Notice> list = new ArrayList<>();
            for (Notice n : announcements) {
                if (n.time <= cleared.getOrDefault(u.id, 0L)) continue;
                Notice c = copy(n, r.base());
                c.is_read = n.time > last ? "0" : "1";
                list.add(c);
            }
            seen.put(u.id, System.currentTimeMillis());
            return notices(list, r.page());
        });
        s.on("/api/set/notification/read/*", r -> {
            for (Notice n : r.user().notices) {
                if (n.id.equals(r.rest)) {
                    n.is_read = "1";
                    return null;
                }
            }
            throw new Fail("1000", "No such notice");
        });
        s.on("/api/empty/notification", r -> {
            User u = r.user();
            if ("private".equals(r.p("type"))) u.notices.clear();
            else if ("public".equals(r.p("type"))) cleared.put(u.id, System.currentTimeMillis());
            else throw new Fail("1000", "Unknown notice type");
            return null;
        });
        s.on("/api/check/notification/isread", r -> {
            User u = r.userOrNull();
            boolean news = false;
            if (u != null) {
                for (Notice n : u.notices) news |= "0".equals(n.is_read);
                for (Notice n : announcements) news |= n.time > Math.max(seen.getOrDefault(u.id, 0L), cleared.getOrDefault(u.id, 0L));
            }
            return map("hasNewNotification", news, "ads", banners(r));
        });
        s.on("/api/feedback", this::add);
        s.on("/api/feedback/list", r -> map("feedbacks", BackendServer.page(feedback(r.user()), r.page(), 10)));
        s.on("/api/feedback/delete", r -> {
            feedback(r.user()).clear();
            return null;
        });
        s.on("/admin/announcement", r -> map("id", announce(r.p("title"), r.p("content")).id));
        s.on("/admin/announcement/remove", r -> {
            announcements.removeIf(n -> n.id.equals(r.p("id")));
            return null;
        });
    }

    Notice announce(String title, String content) {
        Notice n = new Notice();
        n.time = System.currentTimeMillis();
        n.id = "a" + (++published);
        n.title = title;
        n.content = content;
        n.create_time = BackendServer.time(n.time);
        n.open_type = "";
        n.url = "";
        announcements.add(0, n);
        return n;
    }

    /** The banners shown on the Me tab and the gold mall (Banner {img_url, url}). */
    List<Object> banners(Req r) {
        List<Object> out = new ArrayList<>();
        String[][] b = {{"activity", "/web/activity"}, {"invite", "/web/invite"}, {"vip", "/web/vip-center"}};
        for (int i = 0; i < b.length; i++) {
            out.add(map("id", String.valueOf(i + 1), "title", b[i][0], "img_url", r.base() + "/img/banner-" + b[i][0] + ".png", "url", r.base() + b[i][1]));
        }
        return out;
    }

    /** An announcement as one user sees it; a page path becomes a URL on the address the app uses. */
    private static Notice copy(Notice n, String base) {
        Notice c = new Notice();
        c.id = n.id;
        c.title = n.title;
        c.content = n.content;
        c.create_time = n.create_time;
        c.open_type = n.open_type;
        c.url = n.url.isEmpty() ? "" : base + n.url;
        return c;
    }

    private static Object notices(List<Notice> all, int page) {
        return map("list", BackendServer.page(all, page, 10),
                "pageInfo", map("current_page", String.valueOf(page), "total_page", String.valueOf(BackendServer.pages(all, 10))));
    }

    private List<Map<String, Object>> feedback(User u) {
        return feedback.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private Object add(Req r) {
        User u = r.user();
        if (r.p("description").isEmpty()) throw new Fail("1000", "Describe your problem");
        List<String> images = BackendServer.list(r.p("images"));
        if (images.size() > 3) throw new Fail("1000", "At most 3 pictures");
        String contact = r.p("contact").isEmpty() ? "this app's notices" : r.p("contact_type") + " " + r.p("contact");
        String reply = "Thank you for your feedback about \"" + (r.p("category").isEmpty() ? "other" : r.p("category"))
                + "\". Customer service will answer you through " + contact + ".";
        feedback(u).add(0, map("description", r.p("description"), "create_time", BackendServer.time(System.currentTimeMillis()),
                "reply", reply, "images", images));
        s.notify(u, "Feedback received", reply, "3", "");
        return null;
    }
}
