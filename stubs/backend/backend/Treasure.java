// Backend replacement (a stand-in for the app's server, which can't be had): treasure draws, prize addresses and shares.
// Products sell numbered chances (10000001 up to the limit) per period for gold. When a period is full
// the next one opens, and after drawDelayMillis it is drawn: A = the sum of the times (HHmmssSSS) of the
// last 50 bets on the site before it filled, B = its count of numbers, winning number = A mod B + 10000001.
// GET  /bet/product/list               -> ArrayList<Treasure>, with the banners as "ads" beside data
// GET  /bet/product/detail/{id}        -> ProductDetail
// POST /bet/record                     productId, period, bet_times: takes the gold -> the numbers;
//                                      1017 / 1022 / 1009 with data[0] the message when the gold is short
// POST /bet/mynumber                   productId, period -> the user's numbers
// POST /bet/my                         type processing|waiting|over, page -> RecordList<MyTreasure>
// POST /bet/product/record             product_id, period, page -> RecordList<Record>
// POST /bet/calculate/detail           productId, period -> CalculationResult {sum, bet_count, prize_number, least50}
// POST /bet/latest/list                page -> RecordList<LatestResult>, the latest draws, newest first
// GET  /bet/region/{level}/{id}        -> ArrayList<Location>, province (id 1) > city > district > area
// POST /bet/user/address               productId, period, name, mobile, province, city, district, area, street (the winner)
// POST /bet/share/find                 betShareId -> Comment
// POST /bet/share/add                  betResultsId, description, imgs (JSON array) -> the share id
// POST /bet/share/update               betShareId, description, imgs -> the share id
// POST /bet/share/list                 page -> CommentList
// GET  /bet/snatch-treasure/guides     plain page
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.map;

class Treasure {
    static final int FIRST = 10000001;

    static class Product {
        String id, title;
        int price, limit, seq;
        Period current;
    }

    static class Period {
        Product p;
        String no, resultId = "", winning = "", openTime = "";
        final List<Bet> bets = new ArrayList<>();
        final List<String> pool = new ArrayList<>();
        List<Bet> last50;
        long filledAt, sum;
        User winner;
        Map<String, Object> address;
        String shareId = "";
    }

    static class Bet {
        User u;
        Period period;
        long time;
        List<String> numbers;
    }

    private final BackendServer s;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Period> periods = new HashMap<>();
    private final List<Period> drawn = new ArrayList<>();
    private final List<Bet> allBets = new ArrayList<>();
    private final List<Map<String, Object>> shares = new ArrayList<>();
    private final Random random = new Random();

    Treasure(BackendServer s) {
        this.s = s;
        String[][] table = {{"p1001", "Phone charger", "10", "10"}, {"p1002", "Rice 5 kg", "20", "20"},
                {"p1003", "Bluetooth speaker", "10", "50"}, {"p1004", "Smartphone", "50", "100"}};
        for (String[] t : table) {
            Product p = new Product();
            p.id = t[0];
            p.title = t[1];
            p.price = Integer.parseInt(t[2]);
            p.limit = Integer.parseInt(t[3]);
            products.put(p.id, p);
            open(p);
        }
        s.ticks.add(this::settle);
        s.on("/bet/product/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Product p : products.values()) {
                rows.add(map("id", p.id, "title", p.title, "bet_info", info(p.current), "bet_limit", String.valueOf(p.limit),
                        "current_period", p.current.no, "img_url", r.base() + "/img/" + p.id + ".png"));
            }
            BackendServer.Env e = BackendServer.ok(rows);
            e.put("ads", s.messages.banners(r));
            return e;
        });
        s.on("/bet/product/detail/*", r -> {
            Product p = product(r.rest);
            return map("period", p.current.no, "price", String.valueOf(p.price), "title", p.title, "bet_info", info(p.current),
                    "imgs", Arrays.asList(r.base() + "/img/" + p.id + ".png", r.base() + "/img/" + p.id + "-2.png"));
        });
        s.on("/bet/record", this::bet);
        s.on("/bet/mynumber", r -> {
            User u = r.user();
            List<String> mine = new ArrayList<>();
            for (Bet b : period(r.p("productId"), r.p("period")).bets) if (b.u == u) mine.addAll(b.numbers);
            Collections.sort(mine);
            return mine;
        });
        s.on("/bet/my", this::my);
        s.on("/bet/product/record", r -> {
            Product p = product(r.p("product_id"));
            Period pd = r.p("period").isEmpty() ? p.current : period(p.id, r.p("period"));
            List<Object> rows = new ArrayList<>();
            for (int i = pd.bets.size() - 1; i >= 0; i--) {
                Bet b = pd.bets.get(i);
                rows.add(map("mobile", b.u.name(), "count", String.valueOf(b.numbers.size()), "create_time", stamp(b.time)));
            }
            return pages(rows, r.page());
        });
        s.on("/bet/calculate/detail", this::calculation);
        s.on("/bet/latest/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = drawn.size() - 1; i >= 0; i--) {
                Period pd = drawn.get(i);
                rows.add(map("title", pd.p.title, "img_url", r.base() + "/img/" + pd.p.id + ".png", "period", pd.no,
                        "bet_limit", String.valueOf(pd.p.limit), "open_answer_time", pd.openTime, "product_id", pd.p.id,
                        "mobile", pd.winner.name(), "prize_number", pd.winning));
            }
            return pages(rows, r.page());
        });
        s.on("/bet/region/*", r -> region(r.rest));
        s.on("/bet/user/address", this::address);
        s.on("/bet/share/find", r -> comment(share(r.user(), r.p("betShareId"))));
        s.on("/bet/share/add", this::addShare);
        s.on("/bet/share/update", r -> {
            Map<String, Object> sh = share(r.user(), r.p("betShareId"));
            return write(sh, r);
        });
        s.on("/bet/share/list", r -> {
            List<Map<String, Object>> all = new ArrayList<>(shares);
            all.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> sh : BackendServer.page(all, r.page(), 10)) rows.add(comment(sh));
            return map("list", rows);
        });
        s.on("/bet/snatch-treasure/guides", r -> Reply.html("How treasure draws work", "<ol><li>Each period of a product has a fixed count of "
                + "numbers, from " + FIRST + " up. One bet buys one number for the product's price in gold.</li><li>When every number is sold, the next "
                + "period opens and this one is drawn " + s.drawDelayMillis / 1000 + " seconds later.</li><li>A = the sum of the times (HHmmssSSS) "
                + "of the last 50 bets on the whole site before the period filled; B = the period's count of numbers.</li><li>Winning number = "
                + "A mod B + " + FIRST + ". Its holder wins the product; claim it with your address in My treasure.</li></ol>"));
    }

    private void open(Product p) {
        Period pd = new Period();
        pd.p = p;
        pd.no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%02d", ++p.seq);
        for (int i = 0; i < p.limit; i++) pd.pool.add(String.valueOf(FIRST + i));
        Collections.shuffle(pd.pool, random);
        p.current = pd;
        periods.put(p.id + "/" + pd.no, pd);
    }

    private Product product(String id) {
        Product p = products.get(id);
        if (p == null) throw new Fail("1000", "No such product");
        return p;
    }

    private Period period(String productId, String no) {
        Period pd = periods.get(productId + "/" + no);
        if (pd == null) throw new Fail("1000", "No such period");
        return pd;
    }

    private static String info(Period pd) {
        return pd.bets.stream().mapToInt(b -> b.numbers.size()).sum() + "/" + pd.p.limit;
    }

    private static String stamp(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ms));
    }

    private static Map<String, Object> pages(List<Object> rows, int page) {
        return map("result", BackendServer.page(rows, page, 10), "totalPage", String.valueOf(BackendServer.pages(rows, 10)), "currentPage", String.valueOf(page));
    }

    private Object bet(Req r) {
        User u = r.user();
        Product p = product(r.p("productId"));
        Period pd = p.current;
        if (!pd.no.equals(r.p("period"))) throw new Fail("1000", "Period " + r.p("period") + " is closed; period " + pd.no + " is open now");
        int times;
        try {
            times = Integer.parseInt(r.p("bet_times"));
        } catch (NumberFormatException e) {
            throw new Fail("1000", "Enter how many times to bet");
        }
        if (times <= 0) throw new Fail("1000", "Enter how many times to bet");
        if (times > pd.pool.size()) throw new Fail("1000", "Only " + pd.pool.size() + " numbers are left in this period");
        long cost = (long) times * p.price, short_ = cost - u.gold;
        if (short_ > 0) {
            String msg = "You need " + cost + " gold but hold " + u.gold + ". ";
            if (u.change.compareTo(BackendServer.RATE.multiply(BigDecimal.valueOf(short_))) >= 0)
                throw new Fail("1017", msg, Arrays.asList(msg + "Exchange your balance for gold?"));
            if (u.activity.compareTo(BackendServer.ACTIVITY_RATE.multiply(BigDecimal.valueOf(short_))) >= 0)
                throw new Fail("1022", msg, Arrays.asList(msg + "Exchange your activity balance for gold?"));
            throw new Fail("1009", msg, Arrays.asList(msg + "Top up to get more gold?"));
        }
        s.gold(u, -cost, "Treasure bet", p.title + " period " + pd.no + ", " + times + " times");
        Bet b = new Bet();
        b.u = u;
        b.period = pd;
        b.time = System.currentTimeMillis();
        b.numbers = new ArrayList<>(pd.pool.subList(0, times));
        pd.pool.subList(0, times).clear();
        pd.bets.add(b);
        allBets.add(b);
        if (pd.pool.isEmpty()) {
            pd.filledAt = b.time;
            pd.last50 = new ArrayList<>(allBets.subList(Math.max(0, allBets.size() - 50), allBets.size()));
            for (Bet x : pd.last50) pd.sum += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(x.time)));
            open(p);
            settle();
        }
        return b.numbers;
    }

    /** Draws every full period whose time has come. */
    private void settle() {
        for (Period pd : periods.values()) {
            if (pd.filledAt == 0 || pd.winner != null || System.currentTimeMillis() < pd.filledAt + s.drawDelayMillis) continue;
            pd.winning = String.valueOf(pd.sum % pd.p.limit + FIRST);
            for (Bet b : pd.bets) if (b.numbers.contains(pd.winning)) pd.winner = b.u;
            pd.openTime = BackendServer.time(pd.filledAt + s.drawDelayMillis);
            pd.resultId = BackendServer.md5(pd.p.id + "/" + pd.no);
            drawn.add(pd);
            for (User u : users(pd)) {
                boolean won = u == pd.winner;
                s.notify(u, won ? "You won " + pd.p.title + "!" : "Draw result: " + pd.p.title, "Period " + pd.no + ": the winning number is "
                        + pd.winning + (won ? ". Claim your prize in My treasure." : ". Better luck next time."), won ? "2" : "", "");
            }
            s.messages.announce("Winner of " + pd.p.title, "Period " + pd.no + ": number " + pd.winning + " won, held by " + pd.winner.name() + ".");
        }
    }

    private static List<User> users(Period pd) {
        List<User> out = new ArrayList<>();
        for (Bet b : pd.bets) if (!out.contains(b.u)) out.add(b.u);
        return out;
    }

    private Object my(Req r) {
        User u = r.user();
        String type = r.p("type");
        List<Object> rows = new ArrayList<>();
        List<Period> mine = new ArrayList<>();
        for (int i = allBets.size() - 1; i >= 0; i--) {
            Bet b = allBets.get(i);
            if (b.u == u && !mine.contains(b.period)) mine.add(b.period);
        }
        for (Period pd : mine) {
            String state = pd.winner != null ? "over" : pd.filledAt > 0 ? "waiting" : "processing";
            if (!state.equals(type)) continue;
            int my = 0;
            for (Bet b : pd.bets) if (b.u == u) my += b.numbers.size();
            rows.add(map("img_url", r.base() + "/img/" + pd.p.id + ".png", "prize_number", pd.winning, "current_period", pd.no,
                    "price", String.valueOf(pd.p.price), "bet_product_id", pd.p.id + "-" + pd.no, "bet_limit", String.valueOf(pd.p.limit),
                    "bet_count", String.valueOf(pd.p.limit - pd.pool.size()), "schedule", info(pd), "bet_total_count", String.valueOf(users(pd).size()),
                    "my_bet_count", String.valueOf(my), "bet_results_id", pd.resultId, "product_id", pd.p.id, "title", pd.p.title,
                    "if_prize", pd.winner == u, "if_receive", pd.winner == u && pd.address != null, "if_share", pd.winner == u ? pd.shareId : ""));
        }
        return pages(rows, r.page());
    }

    private Object calculation(Req r) {
        Period pd = period(r.p("productId"), r.p("period"));
        List<String> rows = new ArrayList<>();
        if (pd.last50 != null) {
            for (int i = pd.last50.size() - 1; i >= 0; i--) {
                Bet b = pd.last50.get(i);
                rows.add(stamp(b.time) + "  " + new SimpleDateFormat("HHmmssSSS").format(new Date(b.time)) + "  " + b.u.name());
            }
        }
        String prize = pd.winner != null ? pd.winning : pd.filledAt > 0 ? "Draw at " + BackendServer.time(pd.filledAt + s.drawDelayMillis)
                : "Waiting for the period to fill (" + info(pd) + ")";
        return map("sum", pd.filledAt > 0 ? String.valueOf(pd.sum) : "", "bet_count", String.valueOf(pd.p.limit), "prize_number", prize, "least50", rows);
    }

    private static final String[][] PROVINCES = {{"DKI Jakarta", "Jakarta Selatan", "Jakarta Pusat"}, {"Jawa Barat", "Bandung", "Bogor"},
            {"Jawa Timur", "Surabaya", "Malang"}};

    /** The small region table: ids are the path of positions, e.g. 1 > 12 > 121 > 1212. */
    private Object region(String rest) {
        String[] part = rest.split("/");
        String level = part[0], id = part.length > 1 ? part[1] : "";
        List<Object> rows = new ArrayList<>();
        List<String> levels = Arrays.asList("province", "city", "district", "area");
        if (!levels.contains(level) || !id.matches("[1-3][12]*") || id.length() != ("province".equals(level) ? 1 : levels.indexOf(level)))
            throw new Fail("1000", "No such region");
        int count = "province".equals(level) ? PROVINCES.length : 2;
        for (int i = 1; i <= count; i++) {
            String name;
            if ("province".equals(level)) name = PROVINCES[i - 1][0];
            else if ("city".equals(level)) name = PROVINCES[id.charAt(0) - '1'][i];
            else if ("district".equals(level)) name = PROVINCES[id.charAt(0) - '1'][id.charAt(1) - '0'] + (i == 1 ? " Utara" : " Selatan");
            else name = "Kelurahan " + i;
            rows.add(map("id", ("province".equals(level) ? "" : id) + i, "name", name, "level", level));
        }
        return rows;
    }

    private Object address(Req r) {
        User u = r.user();
        Period pd = period(r.p("productId"), r.p("period"));
        if (pd.winner != u) throw new Fail("1000", "Only the winner can claim this prize");
        String[] keys = {"name", "mobile", "province", "city", "district", "area", "street"};
        Map<String, Object> a = new LinkedHashMap<>();
        for (String k : keys) {
            if (r.p(k).isEmpty()) throw new Fail("1000", "Enter the " + k);
            a.put(k, r.p(k));
        }
        pd.address = a;
        s.notify(u, "Prize on its way", pd.p.title + " (period " + pd.no + ") will be sent to " + a.get("street") + ", " + a.get("city") + ".", "", "");
        return a;
    }

    private Map<String, Object> share(User u, String id) {
        for (Map<String, Object> sh : shares) if (sh.get("id").equals(id) && sh.get("user") == u) return sh;
        throw new Fail("1000", "No such share");
    }

    private Object addShare(Req r) {
        User u = r.user();
        Period pd = null;
        for (Period x : drawn) if (x.resultId.equals(r.p("betResultsId"))) pd = x;
        if (pd == null || pd.winner != u || pd.address == null) throw new Fail("1000", "Only a claimed prize can be shared");
        if (!pd.shareId.isEmpty()) return write(share(u, pd.shareId), r);
        Map<String, Object> sh = map("id", "s" + (shares.size() + 1), "user", u, "title", pd.p.title);
        pd.shareId = (String) sh.get("id");
        shares.add(sh);
        return write(sh, r);
    }

    private Object write(Map<String, Object> sh, Req r) {
        if (r.p("description").isEmpty()) throw new Fail("1000", "Write a few words about your prize");
        List<String> imgs = BackendServer.list(r.p("imgs"));
        if (imgs.size() > 3) throw new Fail("1000", "At most 3 pictures");
        sh.put("description", r.p("description"));
        sh.put("imgs", BackendServer.GSON.toJson(imgs));
        sh.put("time", System.currentTimeMillis());
        return sh.get("id");
    }

    private static Map<String, Object> comment(Map<String, Object> sh) {
        User u = (User) sh.get("user");
        return map("avatar", u.avatar, "name", u.name(), "description", sh.get("description"), "imgs", sh.get("imgs"),
                "update_time", BackendServer.time((Long) sh.get("time")));
    }
}
