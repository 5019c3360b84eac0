/*
 * Stand-in for the app's backend (see StubServer): day and month results, rankings, a shop's orders,
 * order detail and cancel, and debts, all figured from the stored orders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class AchievementApi {

    /** The self-operated supplier: its lines make an order's ziying / amount186 figures. */
    static final int SELF = 186;
    static final String[] STATUS = {"已创建", "已确认", "已发货", "已收货", "已驳回", "系统确认", "已取消", "已收款"};

    static void register(StubServer s) {
        s.routes.put("/s_achievement/currentDate", q -> s.today);
        s.routes.put("/s_achievement/today", q -> salerDay(s, q));
        s.routes.put("/s_achievement/todaynew", q -> salerDay(s, q));
        s.routes.put("/s_achievement/todayOrderList", q -> dayOrders(s, q));
        s.routes.put("/s_achievement/todayOrderListnew", q -> dayOrders(s, q));
        s.routes.put("/s_achievement/month", q -> salerMonth(s, q));
        s.routes.put("/s_achievement/monthnew", q -> salerMonth(s, q));
        s.routes.put("/s_achievement/monthOrderList", q -> monthShops(s, q, false));
        s.routes.put("/s_achievement/monthOrderListnew", q -> monthShops(s, q, true));
        s.routes.put("/s_achievement/areaToday", q -> areaToday(s, q));
        s.routes.put("/s_achievement/areaMonth", q -> areaMonth(s, q));
        s.routes.put("/s_achievement/todayAllSale", q -> allSalers(s, q, day(s, q), "saleOrderList", ""));
        s.routes.put("/s_achievement/monthAllSale", q -> allSalers(s, q, month(q.s("date"), s.thisMonth()), "monthAllSale", ""));
        s.routes.put("/s_achievement/todaySearch", q -> allSalers(s, q, day(s, q), "saleList", q.s("search")));
        s.routes.put("/s_achievement/monthSearch", q -> allSalers(s, q, month(q.s("date"), s.thisMonth()), "saleList", q.s("search")));
        s.routes.put("/s_achievement/shopOrderList", q -> shopOrders(s, q, -1));
        s.routes.put("/s_order/orderInfo", q -> shopOrders(s, q, q.i("status", 0)));
        s.routes.put("/s_achievement/orderDetail", q -> orderDetail(s, q));
        s.routes.put("/s_order/cancle", q -> cancel(s, q));
        s.routes.put("/s_shop/unpayList", q -> unpayShops(s, q));
        s.routes.put("/s_shop/shopUnpayList", q -> unpayOrders(s, q));
        s.routes.put("/s_sale/daySaleList", q -> ranking(s, q, day(s, q)));
        s.routes.put("/s_sale/monthSaleList", q -> ranking(s, q, month(q.s("date"), s.thisMonth())));
    }

    static String day(StubServer s, Req q) {
        return StubServer.day(q.s("date"), s.today);
    }

    // ---- order figures ----

    /** The self-operated part of an order: its lines from supplier 186. */
    static double ziying(JsonObject o) {
        double t = 0;
        if (o.has("lines"))
            for (JsonObject l : rows(o.getAsJsonArray("lines")))
                if (num(l, "supplier_id") == SELF) t += dbl(l, "unit_price") * num(l, "num");
        return t;
    }

    static double ziying(List<JsonObject> orders) {
        double t = 0;
        for (JsonObject o : orders) t += ziying(o);
        return t;
    }

    /**
     * The order's state as the app codes it: a cancelled order is 6; otherwise an order is created (0)
     * on its day, confirmed (1) the next, and then received (3), or paid (7) once paid in full.
     */
    static int state(StubServer s, JsonObject o) {
        if (o.has("state")) return num(o, "state");
        if (num(o, "status") != 1) return 6;
        String d = str(o, "date");
        if (d.compareTo(s.today) >= 0) return 0;
        if (d.equals(s.yesterday())) return 1;
        return dbl(o, "paid") >= dbl(o, "amount") ? 7 : 3;
    }

    /** Every stored order (cancelled ones too) of one saler (null = all) whose date starts with period. */
    static List<JsonObject> allOrders(StubServer s, String saleId, String period) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(s.list("orders")))
            if ((saleId == null || saleId.equals(str(o, "sale_id"))) && str(o, "date").startsWith(period)) l.add(o);
        return l;
    }

    static JsonObject shop(StubServer s, JsonObject o) {
        return find(s.list("shops"), "shop_id", str(o, "shop_id"));
    }

    static int skuNum(JsonObject o) {
        int n = 0;
        if (o.has("lines")) for (JsonObject l : rows(o.getAsJsonArray("lines"))) n += num(l, "num");
        return n;
    }

    /** entity/Order: one order row. */
    static JsonObject orderRow(StubServer s, JsonObject o) {
        JsonObject sh = shop(s, o);
        int st = state(s, o);
        JsonObject r = new JsonObject();
        r.addProperty("id", str(o, "id"));
        r.addProperty("order_id", str(o, "id"));
        r.addProperty("sn", str(o, "order_sn"));
        r.addProperty("shop_name", str(sh, "shop_name"));
        r.addProperty("contact_name", str(sh, "contact_name"));
        r.addProperty("receive_mobile", str(sh, "mobile"));
        r.addProperty("receive_address", str(sh, "address"));
        r.addProperty("platform", 1);
        r.addProperty("ziying", money(ziying(o)));
        r.addProperty("buy_amount", money(dbl(o, "amount")));
        r.addProperty("pay_amount", money(dbl(o, "paid")));
        r.addProperty("pay_type", dbl(o, "paid") >= dbl(o, "amount") ? 1 : 0);
        r.addProperty("interim", "0");
        r.addProperty("sku_num", skuNum(o));
        r.addProperty("ctime", str(o, "datetime"));
        r.addProperty("is_try", 0);
        r.addProperty("remark", str(o, "remark"));
        r.addProperty("status", st);
        r.addProperty("status_name", STATUS[st]);
        return r;
    }

    static JsonArray page(List<JsonObject> l, Req q, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : StubServer.page(l, q)) a.add(f.apply(o));
        return a;
    }

    // ---- one saler ----

    /** Rank of a saler among all by the given figure of their live orders in the period. */
    static int rank(StubServer s, String saleId, String period, boolean self) {
        List<JsonObject> l = s.salers();
        Map<String, Double> v = new LinkedHashMap<>();
        for (JsonObject u : l) {
            List<JsonObject> os = s.orders(str(u, "id"), period);
            v.put(str(u, "id"), self ? ziying(os) : sum(os, "amount"));
        }
        l.sort((a, b) -> Double.compare(v.get(str(b, "id")), v.get(str(a, "id"))));
        for (int i = 0; i < l.size(); i++) if (str(l.get(i), "id").equals(saleId)) return i + 1;
        return 0;
    }

    /** SalesDayAchievement: one saler's day. */
    static Object salerDay(StubServer s, Req q) {
        String id = q.saleId(), d = day(s, q);
        List<JsonObject> os = s.orders(id, d);
        JsonObject r = new JsonObject();
        r.addProperty("orderAmount", money(sum(os, "amount")));
        r.addProperty("orderAmount186", money(ziying(os)));
        r.addProperty("todayRank", String.valueOf(s.rankOf(id, d)));
        r.addProperty("todayRank186", String.valueOf(rank(s, id, d, true)));
        r.addProperty("shopNumber", String.valueOf(shopCount(os)));
        r.addProperty("averageAmount", money(os.isEmpty() ? 0 : sum(os, "amount") / os.size()));
        return r;
    }

    /** SalerDayOrderListData: one saler's orders of a day, sorted by type (1 time, 2 self-operated, 3 total; newest / highest first). */
    static Object dayOrders(StubServer s, Req q) {
        List<JsonObject> l = allOrders(s, q.saleId(), day(s, q));
        int type = q.i("type", 1);
        Comparator<JsonObject> c = type == 2 ? Comparator.comparingDouble(AchievementApi::ziying)
                : type == 3 ? Comparator.comparingDouble(o -> dbl(o, "amount"))
                : Comparator.comparing(o -> str(o, "datetime"));
        l.sort(c.reversed());
        JsonObject r = new JsonObject();
        r.addProperty("num", l.size());
        r.addProperty("type", type);
        r.add("orderList", page(l, q, o -> orderRow(s, o)));
        return r;
    }

    /** Chart: per day of the month (up to today in this month), the shops ordering and the amount. */
    static JsonObject chart(StubServer s, String saleId, String month) {
        JsonArray dates = new JsonArray(), shops = new JsonArray(), amounts = new JsonArray();
        String d = month + "-01";
        while (d.startsWith(month) && d.compareTo(s.today) <= 0) {
            List<JsonObject> os = s.orders(saleId, d);
            dates.add(d.substring(5));
            shops.add(shopCount(os));
            amounts.add(money(sum(os, "amount")));
            d = addDays(d, 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("date", dates.toString());
        c.addProperty("shop_num", shops.toString());
        c.addProperty("buy_amount", amounts.toString());
        return c;
    }

    /** SalesMonthAchievement: one saler's month with its chart. */
    static Object salerMonth(StubServer s, Req q) {
        String id = q.saleId(), m = month(q.s("date"), s.thisMonth());
        List<JsonObject> os = s.orders(id, m);
        JsonObject r = new JsonObject();
        r.addProperty("monthAmount", money(sum(os, "amount")));
        r.addProperty("monthAmount186", money(ziying(os)));
        r.addProperty("monthRank", String.valueOf(s.rankOf(id, m)));
        r.addProperty("monthR186", String.valueOf(rank(s, id, m, true)));
        r.addProperty("shop_num", String.valueOf(shopCount(os)));
        r.addProperty("monthOrderNum", String.valueOf(os.size()));
        r.add("statistics", chart(s, id, m));
        return r;
    }

    /** SalesMonthOrderListData: one saler's month by shop; sorted (new list) by type 1 self-operated, 2 total, 3 orders, else by total. */
    static Object monthShops(StubServer s, Req q, boolean sorted) {
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject o : s.orders(q.saleId(), month(q.s("date"), s.thisMonth())))
            byShop.computeIfAbsent(str(o, "shop_id"), k -> new ArrayList<>()).add(o);
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("shop_id", e.getKey());
            r.addProperty("shop_name", str(find(s.list("shops"), "shop_id", e.getKey()), "shop_name"));
            r.addProperty("orderNum", String.valueOf(e.getValue().size()));
            r.addProperty("buy_amount", money(sum(e.getValue(), "amount")));
            r.addProperty("ziying", money(ziying(e.getValue())));
            l.add(r);
        }
        int type = sorted ? q.i("type", 2) : 2;
        String key = type == 1 ? "ziying" : type == 3 ? "orderNum" : "buy_amount";
        l.sort(Comparator.comparingDouble((JsonObject o) -> dbl(o, key)).reversed());
        JsonObject d = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject o : StubServer.page(l, q)) a.add(o);
        // num is this page's count: AchievementSalerMonth offers another page when it is the page size.
        d.addProperty("num", a.size());
        d.addProperty("type", type);
        d.add("orderList", a);
        return d;
    }

    // ---- the leader's team ----

    /** SALERORDER rows of every saler matching text, ranked by amount in the period. */
    static List<JsonObject> salerRows(StubServer s, String period, String text) {
        List<JsonObject> rank = s.ranking(period), l = new ArrayList<>();
        for (JsonObject u : rank) {
            if (!contains(u, text, "real_name", "uname", "mobile")) continue;
            List<JsonObject> os = s.orders(str(u, "id"), period);
            JsonObject r = new JsonObject();
            r.addProperty("sale_id", str(u, "id"));
            r.addProperty("sale_name", str(u, "real_name"));
            r.addProperty("shop_num", String.valueOf(shopCount(os)));
            r.addProperty("order_amount", money(sum(os, "amount")));
            r.addProperty("order_num", String.valueOf(os.size()));
            r.addProperty("rank", String.valueOf(rank.indexOf(u) + 1));
            r.addProperty("average_amount", money(os.isEmpty() ? 0 : sum(os, "amount") / os.size()));
            l.add(r);
        }
        return l;
    }

    static Object areaToday(StubServer s, Req q) {
        String d = day(s, q);
        List<JsonObject> os = s.orders(null, d);
        JsonObject info = new JsonObject();
        info.addProperty("total_num", String.valueOf(os.size()));
        info.addProperty("total_amount", money(sum(os, "amount")));
        info.addProperty("average_amount", money(os.isEmpty() ? 0 : sum(os, "amount") / os.size()));
        JsonObject r = new JsonObject();
        r.add("orderInfo", info);
        JsonArray a = new JsonArray();
        for (JsonObject o : salerRows(s, d, "")) a.add(o);
        r.add("saleOrderList", a);
        return r;
    }

    static Object areaMonth(StubServer s, Req q) {
        String m = month(q.s("date"), s.thisMonth());
        List<JsonObject> os = s.orders(null, m);
        JsonObject r = new JsonObject();
        r.addProperty("orderAmount", money(sum(os, "amount")));
        r.addProperty("orderNum", String.valueOf(os.size()));
        r.addProperty("shopNum", String.valueOf(shopCount(os)));
        r.add("statistics", chart(s, null, m));
        JsonArray a = new JsonArray();
        for (JsonObject o : salerRows(s, m, "")) a.add(o);
        r.add("monthAllSaleOrder", a);
        return r;
    }

    /** All salers (or those whose name, account or mobile holds text) in a period, paged, under the list key. */
    static Object allSalers(StubServer s, Req q, String period, String key, String text) {
        List<JsonObject> l = salerRows(s, period, text);
        JsonObject r = new JsonObject();
        r.addProperty("num", l.size());
        JsonArray a = new JsonArray();
        for (JsonObject o : StubServer.page(l, q)) a.add(o);
        r.add(key, a);
        return r;
    }

    /** RankingListData: salers ranked by type 1 amount or 2 self-operated amount in the period, paged. */
    static Object ranking(StubServer s, Req q, String period) {
        boolean self = q.i("type", 1) == 2;
        List<JsonObject> l = new ArrayList<>();
        double total = 0;
        for (JsonObject u : s.salers()) {
            List<JsonObject> os = s.orders(str(u, "id"), period);
            JsonObject r = new JsonObject();
            r.addProperty("sale_name", str(u, "real_name"));
            r.addProperty("shop_num", String.valueOf(shopCount(os)));
            r.addProperty("amount", money(sum(os, "amount")));
            r.addProperty("amount186", money(ziying(os)));
            r.addProperty("averageAmount", money(os.isEmpty() ? 0 : sum(os, "amount") / os.size()));
            r.addProperty("logo", str(u, "url"));
            l.add(r);
            total += self ? ziying(os) : sum(os, "amount");
        }
        String key = self ? "amount186" : "amount";
        l.sort(Comparator.comparingDouble((JsonObject o) -> dbl(o, key)).reversed());
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("monthRank", i + 1);
        JsonObject d = new JsonObject();
        d.addProperty("num", l.size());
        d.addProperty("totalAmount", money(total));
        JsonArray a = new JsonArray();
        for (JsonObject o : StubServer.page(l, q)) a.add(o);
        d.add("saleinfo", a);
        return d;
    }

    // ---- a shop's orders, one order ----

    /**
     * ShopMonthOrderListData: one saler's orders at a shop in the month of date, newest first; with
     * status 0 only those still under way (created, confirmed, shipped), with 1 only those finished.
     */
    static Object shopOrders(StubServer s, Req q, int status) {
        JsonObject sh = need(s.list("shops"), "shop_id", q.s("shop_id"), "客户");
        String m = month(q.s("date"), s.thisMonth());
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : allOrders(s, q.has("sale_id") ? q.s("sale_id") : null, m)) {
            if (!str(o, "shop_id").equals(str(sh, "shop_id"))) continue;
            int st = state(s, o);
            if (status == 0 && st > 2 || status == 1 && st <= 2) continue;
            l.add(o);
        }
        l.sort(Comparator.comparing((JsonObject o) -> str(o, "datetime")).reversed());
        double total = 0;
        for (JsonObject o : l) if (num(o, "status") == 1) total += dbl(o, "amount");
        JsonObject d = new JsonObject();
        d.addProperty("num", l.size());
        d.addProperty("totalAmount", money(total));
        d.addProperty("shopName", str(sh, "shop_name"));
        d.add("orders", page(l, q, o -> orderRow(s, o)));
        return d;
    }

    static JsonObject order(StubServer s, Req q) {
        return need(s.list("orders"), "id", q.s("order_id"), "订单");
    }

    /** OrderDetailData: the order and its lines in one batch per supplier (self-operated first). */
    static Object orderDetail(StubServer s, Req q) {
        JsonObject o = order(s, q);
        JsonObject row = orderRow(s, o);
        int st = state(s, o);
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "sn", "shop_name", "contact_name", "receive_address", "receive_mobile", "platform",
                "ctime", "buy_amount", "pay_amount", "pay_type", "status", "status_name", "sku_num", "interim", "remark"})
            info.add(k, row.get(k));
        info.addProperty("isFarmlink", 0);
        Map<Integer, List<JsonObject>> bySupplier = new java.util.TreeMap<>((a, b) -> a == SELF ? -1 : b == SELF ? 1 : a - b);
        for (JsonObject l : rows(o.getAsJsonArray("lines")))
            bySupplier.computeIfAbsent(num(l, "supplier_id"), k -> new ArrayList<>()).add(l);
        double share = dbl(o, "amount") > 0 ? dbl(o, "paid") / dbl(o, "amount") : 0;
        JsonArray groups = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : bySupplier.entrySet()) {
            double amount = 0;
            JsonArray list = new JsonArray();
            for (JsonObject l : e.getValue()) {
                double a = dbl(l, "unit_price") * num(l, "num");
                amount += a;
                JsonObject p = new JsonObject();
                p.addProperty("sku_id", str(l, "sku_id"));
                p.addProperty("partner_id", str(l, "sku_id"));
                p.addProperty("sku_name", str(l, "sku_name"));
                p.addProperty("measure_name", str(l, "unit_name"));
                p.addProperty("unit_name", str(l, "unit_name"));
                p.addProperty("buy_number", str(l, "num"));
                p.addProperty("real_number", str(l, "num"));
                p.addProperty("unit_number", "1");
                p.addProperty("unit_price", str(l, "unit_price"));
                p.addProperty("discount_price", str(l, "unit_price"));
                p.addProperty("kg_price", "");
                p.addProperty("real_weight", "0.00");
                p.addProperty("is_code", 1);
                p.addProperty("order_sn", str(o, "order_sn"));
                p.addProperty("status", st);
                p.addProperty("buy_amount", money(a));
                p.addProperty("pay_amount", money(a));
                list.add(p);
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", str(o, "id") + "-" + e.getKey());
            g.addProperty("status", st);
            g.addProperty("status_name", STATUS[st]);
            g.add("list", list);
            g.add("interim", new JsonArray());
            g.addProperty("is_try", 0);
            g.addProperty("is_farmlink", e.getKey() == SELF ? 0 : 1);
            g.addProperty("subcontract", e.getKey() == SELF ? "自营" : "入驻");
            g.addProperty("pay_amount", Double.parseDouble(money(amount)));
            g.addProperty("unitPrice", Double.parseDouble(money(amount)));
            g.addProperty("buy_amount", money(amount));
            g.addProperty("deliver_amount", money(st == 3 || st == 7 ? amount : 0));
            g.addProperty("send_amount", money(st >= 2 && st != 4 && st != 6 ? amount : 0));
            g.addProperty("prepay_amount", money(amount * share));
            g.addProperty("coupon_amount", "0.00");
            g.addProperty("balancepay_amount", "0.00");
            g.addProperty("discount_amount", "0.00");
            g.addProperty("refund_amount", "0.00");
            g.addProperty("confirm_status", st == 0 ? "0" : "1");
            groups.add(g);
        }
        JsonObject d = new JsonObject();
        d.add("order_info", info);
        d.add("detail", groups);
        return d;
    }

    /** Cancels an order that is only created (not yet confirmed): it then leaves every figure. */
    static Object cancel(StubServer s, Req q) {
        JsonObject o = order(s, q);
        if (num(q.user, "is_supervisor") != 1 && !str(o, "sale_id").equals(str(q.user, "id")))
            throw new Refusal(1, "不能取消其他销售的订单");
        int st = state(s, o);
        if (st == 6) throw new Refusal(1, "订单已取消");
        if (st != 0) throw new Refusal(1, "订单已" + STATUS[st] + "，不能取消");
        o.addProperty("status", 0);
        o.addProperty("state", 6);
        return null;
    }

    // ---- debts ----

    /**
     * The logged-in saler's live orders owing money: type 0 (received, awaiting payment) those with nothing
     * paid, owing the whole amount; type 1 (paid, awaiting write-off) those partly paid, with the paid part.
     */
    static List<JsonObject> owed(StubServer s, Req q, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.orders(str(q.user, "id"), "")) {
            double paid = dbl(o, "paid"), amount = dbl(o, "amount");
            if (type == 0 ? paid == 0 && amount > 0 : paid > 0 && paid < amount) l.add(o);
        }
        return l;
    }

    static double owedAmount(JsonObject o, int type) {
        return type == 0 ? dbl(o, "amount") : dbl(o, "paid");
    }

    static double owedSum(List<JsonObject> l, int type) {
        double t = 0;
        for (JsonObject o : l) t += owedAmount(o, type);
        return t;
    }

    /** OweShopListData: shops owing, sorted by order 1 latest order, 2 amount, 3 order count (highest first), with both tabs' totals. */
    static Object unpayShops(StubServer s, Req q) {
        int type = q.i("type", 0);
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject o : owed(s, q, type)) byShop.computeIfAbsent(str(o, "shop_id"), k -> new ArrayList<>()).add(o);
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
            String last = "";
            for (JsonObject o : e.getValue()) if (str(o, "datetime").compareTo(last) > 0) last = str(o, "datetime");
            JsonObject r = new JsonObject();
            r.addProperty("shop_id", e.getKey());
            r.addProperty("shop_name", str(find(s.list("shops"), "shop_id", e.getKey()), "shop_name"));
            r.addProperty("amount", money(owedSum(e.getValue(), type)));
            r.addProperty("order_num", String.valueOf(e.getValue().size()));
            r.addProperty("time", last);
            l.add(r);
        }
        int order = q.i("order", 1);
        Comparator<JsonObject> c = order == 2 ? Comparator.comparingDouble(o -> dbl(o, "amount"))
                : order == 3 ? Comparator.comparingDouble(o -> dbl(o, "order_num"))
                : Comparator.comparing(o -> str(o, "time"));
        l.sort(c.reversed());
        List<JsonObject> u = owed(s, q, 0), p = owed(s, q, 1);
        JsonObject d = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject o : StubServer.page(l, q)) a.add(o);
        d.add("list", a);
        d.addProperty("u_amount", money(owedSum(u, 0)));
        d.addProperty("u_num", String.valueOf(u.size()));
        d.addProperty("p_amount", money(owedSum(p, 1)));
        d.addProperty("p_num", String.valueOf(p.size()));
        return d;
    }

    /** OweOrderListData: one shop's owing orders of the type, by order 1 time or 2 amount (highest first). */
    static Object unpayOrders(StubServer s, Req q) {
        JsonObject sh = need(s.list("shops"), "shop_id", q.s("shop_id"), "客户");
        int type = q.i("type", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : owed(s, q, type)) if (str(o, "shop_id").equals(str(sh, "shop_id"))) l.add(o);
        Comparator<JsonObject> c = q.i("order", 1) == 2 ? Comparator.comparingDouble(o -> owedAmount(o, type))
                : Comparator.comparing(o -> str(o, "datetime"));
        l.sort(c.reversed());
        JsonObject d = new JsonObject();
        d.addProperty("shop_name", str(sh, "shop_name"));
        d.addProperty("amount", money(owedSum(l, type)));
        d.addProperty("order_num", String.valueOf(l.size()));
        d.add("list", page(l, q, o -> {
            JsonObject r = orderRow(s, o);
            r.addProperty("pay_amount", money(owedAmount(o, type)));
            return r;
        }));
        return d;
    }
}
