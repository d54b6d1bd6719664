// Backend replacement (a stand-in for the app's server, which can't be had): gold, income, exchange and redeeming.
// POST /api/user/myincome                   -> MyIncome (gold, balances, yesterday's and total income)
// POST /api/user/myincome/details           category gold|change|activitybalance, page -> DetailsList, newest first
// POST /api/user/income/ranking             -> SecondRankList {goldrank, balancerank}, from all users
// POST /api/gold/exchange                   gold -> change balance at RATE
// POST /api/gold/exchange/activitybalance   gold -> activity balance at ACTIVITY_RATE
// POST /api/balance/exchange                balance: change balance -> gold
// POST /api/activitybalance/exchange/gold   activity_balance: activity balance -> gold   (all four -> BalanceResult)
// POST /api/generate/invitation_code        channel -> InviteShare {title, link}
// POST /api/balance/calculate               -> BalanceResult with the three redeem ranges
// POST /api/redeem                          amount, bank, card_no, name, mobile, type (1 change, 2 activity balance)
// POST /api/user/redeem/history             page -> HistoryList
// GET  /api/withdrawal/rule                 plain page
package backend;

import backend.BackendServer.Entry;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.ACTIVITY_RATE;
import static backend.BackendServer.RATE;
import static backend.BackendServer.map;
import static backend.BackendServer.money;

class Money {
    private final BackendServer s;
    private final Map<String, List<Map<String, Object>>> redeems = new HashMap<>();

    Money(BackendServer s) {
        this.s = s;
        s.on("/api/user/myincome", this::myIncome);
        s.on("/api/user/myincome/details", r -> {
            User u = r.user();
            String category = r.p("category");
            List<Entry> rows = new ArrayList<>();
            for (Entry e : u.ledger) if (e.category.equals(category)) rows.add(e);
            return map("details", BackendServer.page(rows, r.page(), 10));
        });
        s.on("/api/user/income/ranking", r -> {
            r.user();
            return map("goldrank", rank(Comparator.comparingLong((User u) -> -u.gold)),
                    "balancerank", rank((User a, User b) -> b.total().compareTo(a.total())));
        });
        s.on("/api/gold/exchange", r -> fromGold(r.user(), r.p("gold"), false));
        s.on("/api/gold/exchange/activitybalance", r -> fromGold(r.user(), r.p("gold"), true));
        s.on("/api/balance/exchange", r -> toGold(r.user(), r.p("balance"), false));
        s.on("/api/activitybalance/exchange/gold", r -> toGold(r.user(), r.p("activity_balance"), true));
        s.on("/api/generate/invitation_code", r -> {
            User u = r.user();
            String channel = r.p("channel").isEmpty() ? "link" : r.p("channel");
            return map("title", u.name() + " invites you to read news and earn gold",
                    "link", r.base() + "/web/invite?code=" + code(u) + "&channel=" + channel);
        });
        s.on("/api/balance/calculate", r -> s.balanceInfo(r.user()));
        s.on("/api/redeem", this::redeem);
        s.on("/api/user/redeem/history", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : BackendServer.page(redeems(r.user()), r.page(), 10)) rows.add(shown(m));
            return map("history", rows);
        });
        s.on("/api/withdrawal/rule", r -> Reply.html("Withdrawal rules", "<ol><li>1 gold (Rpc) exchanges for Rp " + money(RATE)
                + " of change balance or Rp " + money(ACTIVITY_RATE) + " of activity balance.</li><li>Balance can be redeemed in amounts of Rp "
                + BackendServer.REDEEM[0] + ", " + BackendServer.REDEEM[1] + " or " + BackendServer.REDEEM[2]
                + ", from the change balance or the activity balance.</li><li>A redeem is paid to the bank account you give within "
                + s.payoutMillis / 1000 + " seconds here; until then it shows as in process.</li></ol>"));
    }

    /** The invite code of a user: its id in base 36. */
    static String code(User u) {
        return Long.toString(Long.parseLong(u.id), 36).toUpperCase();
    }

    private Object myIncome(Req r) {
        User u = r.user();
        String yesterday = BackendServer.time(System.currentTimeMillis() - 86_400_000L).substring(0, 10);
        long gotYesterday = 0;
        for (Entry e : u.ledger) if (e.gold.startsWith("+") && !"Exchange".equals(e.title) && e.create_time.startsWith(yesterday)) gotYesterday += Long.parseLong(e.gold.substring(1));
        BigDecimal frozen = BackendServer.ZERO;
        for (Map<String, Object> m : redeems(u)) if (!paid(m)) frozen = frozen.add(new BigDecimal((String) m.get("total_amount")));
        List<Object> banners = new ArrayList<>();
        for (Object b : s.messages.banners(r)) banners.add(b);
        return map("yesterday", money(RATE.multiply(BigDecimal.valueOf(gotYesterday))), "total_income", money(RATE.multiply(BigDecimal.valueOf(u.earnedGold))),
                "total_balance", money(u.total()), "activity_balance", money(u.activity), "change_balance", money(u.change),
                "balance", money(u.total()), "frozen_balance", money(frozen), "award", "", "gold", String.valueOf(u.gold),
                "banners", banners, "inviter_bonus", "0");
    }

    private List<Object> rank(Comparator<User> order) {
        List<User> all = new ArrayList<>(s.users);
        all.sort(order);
        List<Object> rows = new ArrayList<>();
        for (User u : all.subList(0, Math.min(20, all.size()))) {
            rows.add(map("ranking", String.valueOf(rows.size() + 1), "id", u.id, "mobile", BackendServer.mask(u.mobile), "sub_mobile", u.name(),
                    "gold", String.valueOf(u.gold), "total_balance", money(u.total())));
        }
        return rows;
    }

    private Object fromGold(User u, String text, boolean activity) {
        long gold;
        try {
            gold = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail("1000", "Enter a whole number of gold");
        }
        if (gold <= 0) throw new Fail("1000", "Enter more than 0 gold");
        BigDecimal got = (activity ? ACTIVITY_RATE : RATE).multiply(BigDecimal.valueOf(gold));
        s.gold(u, -gold, "Exchange", "Exchanged for Rp " + money(got) + (activity ? " activity balance" : " balance"));
        s.balance(u, activity, got, "Exchange", "Exchanged from " + gold + " gold");
        return s.balanceInfo(u);
    }

    private Object toGold(User u, String text, boolean activity) {
        BigDecimal rate = activity ? ACTIVITY_RATE : RATE;
        long gold = BackendServer.amount(text).divide(rate, 0, RoundingMode.DOWN).longValue();
        if (gold <= 0) throw new Fail("1000", "Enter at least Rp " + money(rate), null);
        BigDecimal cost = rate.multiply(BigDecimal.valueOf(gold));
        s.balance(u, activity, cost.negate(), "Exchange", "Exchanged for " + gold + " gold");
        s.gold(u, gold, "Exchange", "Exchanged from Rp " + money(cost) + (activity ? " activity balance" : " balance"));
        return s.balanceInfo(u);
    }

    private List<Map<String, Object>> redeems(User u) {
        return redeems.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private boolean paid(Map<String, Object> m) {
        return System.currentTimeMillis() - (Long) m.get("time") >= s.payoutMillis;
    }

    /** A history row (ExchangeRecord), its status as of now. */
    private Map<String, Object> shown(Map<String, Object> m) {
        Map<String, Object> row = new java.util.LinkedHashMap<>(m);
        row.remove("time");
        row.put("status", paid(m) ? "Berhasil" : "Dalam proses");
        row.put("comment", paid(m) ? "Paid to " + m.get("bank_code") + " " + m.get("card_no") : "Being processed");
        return row;
    }

    private Object redeem(Req r) {
        User u = r.user();
        String[][] need = {{"card_no", "the bank card number"}, {"bank", "the bank"}, {"name", "the receiver's name"}, {"mobile", "the phone number"}};
        for (String[] n : need) if (r.p(n[0]).isEmpty()) throw new Fail("1000", "Enter " + n[1]);
        BigDecimal amount = BackendServer.amount(r.p("amount"));
        boolean allowed = false;
        for (int a : BackendServer.REDEEM) allowed |= amount.compareTo(BigDecimal.valueOf(a)) == 0;
        if (!allowed) throw new Fail("1000", "Choose one of the redeem amounts");
        boolean activity = "2".equals(r.p("type"));
        if (!activity && !"1".equals(r.p("type"))) throw new Fail("1000", "Unknown balance type");
        s.balance(u, activity, amount.negate(), "Redeem", "Redeemed to " + r.p("bank") + " " + r.p("card_no"));
        long now = System.currentTimeMillis();
        redeems(u).add(0, map("username", r.p("name"), "bank_code", r.p("bank"), "card_no", r.p("card_no"), "total_amount", money(amount),
                "status", "", "create_time", BackendServer.time(now), "comment", "", "type", activity ? "Activity balance" : "Change balance",
                "mobile", r.p("mobile"), "time", now));
        s.notify(u, "Redeem received", "Your redeem of Rp " + money(amount) + " to " + r.p("bank") + " is being processed.", "1", "");
        return null;
    }
}
