/*
 * Stand-in for the app's backend (see StubServer): salers, customers, prospects and the public sea,
 * shops, categories, SKUs and order entry.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

class CustomerApi {

    static void register(StubServer s) {
        s.routes.put("/s_sale/saleList", q -> salers(s, q, ""));
        s.routes.put("/s_sale/search", q -> salers(s, q, q.s("search")));
        s.routes.put("/s_sale/areaList", q -> {
            JsonObject d = new JsonObject();
            d.add("areaList", areas(s));
            return d;
        });
        s.routes.put("/s_sale/createSale", q -> createSale(s, q));
        s.routes.put("/s_customer/registerednew", q -> registered(s, q));
        s.routes.put("/s_customer/registered", q -> registered(s, q));
        s.routes.put("/s_customer/areaRegistered", q -> areaRegistered(s, q));
        // The search screens (api.ApiService): registered shops by text, the saler's own unless a leader asks.
        s.routes.put("/s_customer/search", q -> areaRegistered(s, own(q)));
        s.routes.put("/s_customer/regSearch", q -> areaRegistered(s, own(q)));
        s.routes.put("/s_customer/potentialSearch", q -> prospects(s, q));
        s.routes.put("/s_customer/dirPotentialSearch", q -> prospects(s, q));
        s.routes.put("/s_task/searchCustomernew", q -> chooseSearch(s, q));
        s.routes.put("/s_customer/potentialCustomer", q -> prospects(s, q));
        s.routes.put("/s_customer/dirPotentialCustomer", q -> prospects(s, q));
        s.routes.put("/s_customer/getCustomer", q -> claim(s, q));
        s.routes.put("/s_customer/revertCustomer", q -> revert(s, q));
        s.routes.put("/s_customer/potentialShop", q -> prospectDetail(s, q));
        s.routes.put("/s_customer/getAreaList", q -> areas(s));
        s.routes.put("/s_customer/getCategoryList", q -> s.list("shopKinds"));
        s.routes.put("/s_customer/createCustomer", q -> q.s("is_try").equals("1") ? createTrial(s, q) : createProspect(s, q));
        s.routes.put("/s_customer/validateCustomer", q -> markRegistered(s, q));
        s.routes.put("/s_customer/shop", q -> {
            JsonObject d = new JsonObject();
            d.add("shopInfo", shopInfo(s, need(s.list("shops"), "shop_id", q.s("shop_id"), "客户")));
            d.add("taskList", visits(s, t -> str(t, "shop_id").equals(q.s("shop_id"))));
            return d;
        });
        s.routes.put("/s_shop/detailShopinfo", q -> {
            JsonObject d = new JsonObject();
            d.add("shopinfo", shopInfo(s, need(s.list("shops"), "shop_id", q.s("shop_id"), "客户")));
            return d;
        });
        s.routes.put("/s_shop/updateShopinfo", q -> updateShop(s, q));
        s.routes.put("/s_category/top", q -> categories(s, "0"));
        s.routes.put("/s_category/sub", q -> categories(s, q.s("parent_id")));
        s.routes.put("/s_sku/list", q -> skus(s, q));
        s.routes.put("/s_order/create", q -> createOrder(s, q));
    }

    /** A saler may only ask about their own customers: sale_id becomes theirs. */
    static Req own(Req q) {
        if (num(q.user, "is_supervisor") != 1) q.p.put("sale_id", str(q.user, "id"));
        return q;
    }

    /** NewTaskSearch: the saler's registered shops and then their prospects matching the text. */
    static Object chooseSearch(StubServer s, Req q) {
        JsonArray all = new JsonArray();
        for (String type : new String[]{"0", "1"}) {
            q.p.put("type", type);
            all.addAll(((JsonObject) TaskApi.chooseCustomers(s, q)).getAsJsonArray("customerList"));
        }
        JsonObject d = new JsonObject();
        d.add("customerList", all);
        return d;
    }

    static JsonArray areas(StubServer s) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows(s.list("areas"))) {
            JsonObject o = new JsonObject();
            o.addProperty("area_id", str(r, "area_id"));
            o.addProperty("area_name", str(r, "area_name"));
            a.add(o);
        }
        return a;
    }

    static String areaName(StubServer s, String id) {
        return str(find(s.list("areas"), "area_id", id), "area_name");
    }

    /** entity/DataEntity: salers with this month's figures and rank, paged. */
    static Object salers(StubServer s, Req q, String text) {
        String month = s.thisMonth();
        List<JsonObject> rank = s.ranking(month), l = new ArrayList<>();
        for (JsonObject u : rank)
            if ((!q.has("area_id") || q.s("area_id").equals(str(u, "area_id"))) && contains(u, text, "real_name", "mobile", "uname"))
                l.add(u);
        JsonArray out = new JsonArray();
        for (JsonObject u : page(l, q)) {
            String id = str(u, "id");
            List<JsonObject> os = s.orders(id, month);
            int shops = 0;
            for (JsonObject sh : rows(s.list("shops"))) if (id.equals(str(sh, "sale_id"))) shops++;
            JsonObject o = new JsonObject();
            o.addProperty("name", str(u, "real_name"));
            o.addProperty("sale_id", id);
            o.addProperty("amount", money(sum(os, "amount")));
            o.addProperty("shop_num", shops);
            o.addProperty("order_shop_num", String.valueOf(shopCount(os)));
            o.addProperty("order_num", String.valueOf(os.size()));
            o.addProperty("rank", rank.indexOf(u) + 1);
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("city", str(q.user, "city"));
        d.add("saleList", out);
        d.addProperty("num", l.size());
        return d;
    }

    static Object createSale(StubServer s, Req q) {
        if (num(q.user, "is_supervisor") != 1) throw new Refusal(1, "只有主管可以添加销售");
        for (String k : new String[]{"login", "pwd", "real_name", "mobile", "area"})
            if (!q.has(k)) throw new Refusal(1, "请填写完整信息");
        if (find(s.list("users"), "uname", q.s("login")) != null) throw new Refusal(1, "账号已存在");
        if (!q.s("mobile").matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
        JsonObject area = need(s.list("areas"), "area_id", q.s("area"), "区域");
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(s.list("users")));
        u.addProperty("uname", q.s("login"));
        u.addProperty("pwd", q.s("pwd"));
        u.addProperty("is_supervisor", 0);
        u.addProperty("real_name", q.s("real_name"));
        u.addProperty("sex", 1);
        u.addProperty("mobile", q.s("mobile"));
        u.addProperty("code", "S" + str(u, "id"));
        u.addProperty("city", str(area, "city"));
        u.addProperty("area", str(area, "area_name"));
        u.addProperty("area_id", str(area, "area_id"));
        u.addProperty("url", "");
        u.addProperty("maxNumber", 8);
        s.list("users").add(u);
        return null;
    }

    /** A shop with its order totals: amount (all), monthprice (this month), neartime (last order). */
    static JsonObject shopFigures(StubServer s, JsonObject sh) {
        double all = 0, month = 0;
        String last = "";
        for (JsonObject o : s.orders(null, ""))
            if (str(o, "shop_id").equals(str(sh, "shop_id"))) {
                all += dbl(o, "amount");
                if (str(o, "date").startsWith(s.thisMonth())) month += dbl(o, "amount");
                if (str(o, "datetime").compareTo(last) > 0) last = str(o, "datetime");
            }
        JsonObject f = new JsonObject();
        f.addProperty("amount", all);
        f.addProperty("month", month);
        f.addProperty("last", last);
        return f;
    }

    /** entity/Customer: one saler's registered shops, sorted by type (1 register time, 2 month, 3 last order, 4 total) and orders (1 ascending). */
    static Object registered(StubServer s, Req q) {
        String sale = q.saleId();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sh : rows(s.list("shops")))
            if (sale.equals(str(sh, "sale_id")) && contains(sh, q.s("search"), "shop_name", "contact_name", "mobile")) {
                JsonObject f = shopFigures(s, sh);
                JsonObject o = new JsonObject();
                o.addProperty("shop_id", num(sh, "shop_id"));
                o.addProperty("name", str(sh, "shop_name"));
                o.addProperty("monthprice", money(dbl(f, "month")));
                o.addProperty("amount", money(dbl(f, "amount")));
                o.addProperty("ctime", str(sh, "date"));
                o.addProperty("neartime", str(f, "last"));
                l.add(o);
            }
        String key = new String[]{"ctime", "ctime", "monthprice", "neartime", "amount"}[Math.max(0, Math.min(4, q.i("type", 1)))];
        Comparator<JsonObject> c = key.equals("amount") || key.equals("monthprice")
                ? Comparator.comparingDouble(o -> dbl(o, key)) : Comparator.comparing(o -> str(o, key));
        l.sort(q.i("orders", 0) == 1 ? c : c.reversed());
        JsonObject d = new JsonObject();
        JsonObject u = s.user(sale);
        d.addProperty("name", str(u, "real_name"));
        d.addProperty("num", l.size());
        d.addProperty("regis_date", s.today);
        double total = 0;
        for (JsonObject o : l) total += dbl(o, "amount");
        d.addProperty("order_account", money(total));
        JsonArray a = new JsonArray();
        for (JsonObject o : page(l, q)) a.add(o);
        d.add("customerInfoList", a);
        return d;
    }

    /** AreaRegistered: shops of an area (or of one saler), grouped by saler and flat. */
    static Object areaRegistered(StubServer s, Req q) {
        JsonArray groups = new JsonArray(), flat = new JsonArray();
        for (JsonObject u : s.salers()) {
            if (q.has("sale_id") && !q.s("sale_id").equals(str(u, "id"))) continue;
            JsonArray users = new JsonArray();
            for (JsonObject sh : rows(s.list("shops"))) {
                if (!str(sh, "sale_id").equals(str(u, "id")) || q.has("area_id") && !q.s("area_id").equals(str(sh, "area_id"))) continue;
                if (!contains(sh, q.s("search"), "shop_name", "contact_name")) continue;
                JsonObject f = shopFigures(s, sh);
                JsonObject o = new JsonObject();
                o.addProperty("name", str(sh, "contact_name"));
                o.addProperty("shop_name", str(sh, "shop_name"));
                o.addProperty("user_id", str(sh, "user_id"));
                o.addProperty("shop_id", str(sh, "shop_id"));
                o.addProperty("sale_id", str(u, "id"));
                o.addProperty("ctime", str(sh, "date"));
                o.addProperty("total_amount", Double.parseDouble(money(dbl(f, "amount"))));
                users.add(o);
                JsonObject b = new JsonObject();
                b.addProperty("sale_id", str(u, "id"));
                b.addProperty("shop_name", str(sh, "shop_name"));
                b.addProperty("amount", money(dbl(f, "amount")));
                b.addProperty("monthprice", money(dbl(f, "month")));
                b.addProperty("ctime", str(sh, "date"));
                b.addProperty("lasttime", str(f, "last"));
                b.addProperty("shop_id", str(sh, "shop_id"));
                b.addProperty("user_name", str(sh, "contact_name"));
                flat.add(b);
            }
            if (users.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("sale_name", str(u, "real_name"));
            g.add("users", users);
            groups.add(g);
        }
        JsonObject d = new JsonObject();
        d.add("customerInfoList", groups);
        d.add("customerList", flat);
        return d;
    }

    // ---- prospects ----

    static String freeDay(JsonObject p) {
        return addDays(str(p.getAsJsonObject("get"), "date"), num(p, "free_days"));
    }

    static int daysBetween(String from, String to) {
        return (int) ((parseDay(to).getTime() - parseDay(from).getTime()) / 86400000L);
    }

    /** Whether a prospect is in tab type (1 private, 2 public sea, 3 self-added, 4 registered) of saler sale. */
    static boolean inTab(JsonObject p, int type, String sale) {
        String owner = str(p, "sale_id");
        boolean reg = !str(p, "shop_id").isEmpty();
        switch (type) {
            case 2: return owner.isEmpty();
            case 3: return !reg && num(p, "source") == 1 && (sale.isEmpty() || sale.equals(owner));
            case 4: return reg && (sale.isEmpty() || sale.equals(owner));
            default: return !reg && !owner.isEmpty() && (sale.isEmpty() || sale.equals(owner));
        }
    }

    static JsonObject prospectRow(StubServer s, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(p, "id"));
        o.addProperty("shop_name", str(p, "shop_name"));
        o.addProperty("is_task", str(p, "is_task"));
        o.addProperty("register_id", str(p, "register_id"));
        o.addProperty("get_time", str(p.getAsJsonObject("get"), "date"));
        o.addProperty("source", num(p, "source"));
        o.addProperty("creator_name", str(p, "creator_name"));
        o.addProperty("sale_name", str(s.user(str(p, "sale_id")), "real_name"));
        o.addProperty("cus_status", num(p, "cus_status"));
        o.addProperty("time", str(p.getAsJsonObject("get"), "date"));
        o.addProperty("free_time", parseDay(freeDay(p)).getTime() / 1000);
        o.addProperty("amount", money(str(p, "shop_id").isEmpty() ? 0 : dbl(shopFigures(s, find(s.list("shops"), "shop_id", str(p, "shop_id"))), "amount")));
        return o;
    }

    /** entity/Qk_Customer: one tab of prospects with the counts and the claim quota (customerTotal: the saler's private prospects, maxNumber: their limit). */
    static Object prospects(StubServer s, Req q) {
        boolean leader = num(q.user, "is_supervisor") == 1;
        String sale = leader ? q.s("sale_id") : str(q.user, "id");
        int type = q.i("type", 1);
        List<JsonObject> l = new ArrayList<>();
        int pub = 0, priv = 0;
        for (JsonObject p : rows(s.list("prospects"))) {
            if (inTab(p, 2, sale)) pub++;
            if (inTab(p, 1, sale)) priv++;
            if (inTab(p, type, sale) && contains(p, q.s("search"), "shop_name", "name", "mobile")) l.add(p);
        }
        l.sort(Comparator.comparing((JsonObject p) -> str(p.getAsJsonObject("get"), "datetime")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject p : page(l, q)) a.add(prospectRow(s, p));
        JsonObject d = new JsonObject();
        d.addProperty("publicNum", pub);
        d.addProperty("privateNum", priv);
        d.addProperty("customerTotal", priv);
        d.addProperty("maxNumber", num(leader && !sale.isEmpty() ? s.user(sale) : q.user, "maxNumber"));
        d.add("customerList", a);
        return d;
    }

    /** Claims public-sea prospects (user_ids, comma-separated) for the saler, within the quota. */
    static Object claim(StubServer s, Req q) {
        JsonObject u = q.has("sale_id") ? need(s.list("users"), "id", q.s("sale_id"), "销售") : q.user;
        if (num(u, "is_supervisor") == 1) throw new Refusal(1, "主管不能领取客户");
        List<JsonObject> take = new ArrayList<>();
        for (String id : q.s("user_ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject p = need(s.list("prospects"), "id", id.trim(), "客户");
            if (!str(p, "sale_id").isEmpty()) throw new Refusal(1, "该客户已被领取");
            take.add(p);
        }
        if (take.isEmpty()) throw new Refusal(1, "请选择客户");
        int priv = 0;
        for (JsonObject p : rows(s.list("prospects"))) if (inTab(p, 1, str(u, "id"))) priv++;
        int max = num(u, "maxNumber");
        if (priv + take.size() > max)
            throw new Refusal(1, "超出私海客户上限（" + max + "），还可领取" + Math.max(0, max - priv) + "个");
        for (JsonObject p : take) {
            p.addProperty("sale_id", str(u, "id"));
            p.addProperty("source", 2);
            p.addProperty("get_type", "公海领取");
            JsonObject g = new JsonObject();
            g.addProperty("date", s.today);
            g.addProperty("datetime", s.now());
            p.add("get", g);
        }
        Req list = new Req(new java.util.HashMap<>());
        list.user = u;
        list.p.put("type", "1");
        return prospects(s, list);
    }

    static Object revert(StubServer s, Req q) {
        JsonObject p = need(s.list("prospects"), "id", q.s("user_id"), "客户");
        if (!str(p, "shop_id").isEmpty()) throw new Refusal(1, "已注册的客户不能退回公海");
        if (!str(p, "sale_id").equals(str(q.user, "id")) && num(q.user, "is_supervisor") != 1)
            throw new Refusal(1, "不是你的客户");
        p.addProperty("sale_id", "");
        p.addProperty("cus_status", 1);
        return null;
    }

    /** QkShopTaskEntity: the prospect and the visits to it. */
    static Object prospectDetail(StubServer s, Req q) {
        JsonObject p = need(s.list("prospects"), "id", q.s("user_id"), "客户");
        JsonObject i = new JsonObject();
        i.addProperty("id", num(p, "id"));
        for (String k : new String[]{"category", "shop_name", "name", "address", "remark", "mobile", "get_type", "creator_name", "register_id", "is_task", "shop_id"})
            i.addProperty(k, str(p, k));
        i.addProperty("cus_status", num(p, "cus_status"));
        i.addProperty("source", num(p, "source") == 1 ? "自添加" : "公海领取");
        i.addProperty("free_time", freeDay(p));
        i.addProperty("get_time", str(p.getAsJsonObject("get"), "datetime"));
        i.addProperty("last_time", str(p, "sale_id").isEmpty() ? 0 : Math.max(0, daysBetween(s.today, freeDay(p))));
        JsonObject area = find(s.list("areas"), "area_id", str(p, "area_id"));
        i.addProperty("region", str(area, "city"));
        // The sale area AddQkActivity picked; the seed's prospects name none, their own area stands for it.
        i.addProperty("area", areaName(s, str(p, p.has("sale_area_id") ? "sale_area_id" : "area_id")));
        i.addProperty("create_time", str(p.getAsJsonObject("created"), "datetime"));
        i.addProperty("register_time", p.has("registered") ? str(p.getAsJsonObject("registered"), "datetime") : "");
        JsonObject d = new JsonObject();
        d.add("shopInfo", i);
        d.add("taskList", visits(s, t -> str(t, "prospect_id").equals(str(p, "id"))
                || !str(p, "shop_id").isEmpty() && str(t, "shop_id").equals(str(p, "shop_id"))));
        return d;
    }

    /** VisitHistoary: the visits (tasks) that pass the filter. */
    static JsonArray visits(StubServer s, java.util.function.Predicate<JsonObject> filter) {
        JsonArray visits = new JsonArray();
        for (JsonObject t : rows(s.list("tasks")))
            if (filter.test(t)) {
                JsonObject v = new JsonObject();
                v.addProperty("id", num(t, "id"));
                v.addProperty("status", num(t, "status"));
                v.addProperty("sale_name", str(s.user(str(t, "sale_id")), "real_name"));
                v.addProperty("time", str(t, "datetime"));
                v.addProperty("result_status", Math.max(1, num(t, "result_status")));
                v.addProperty("remark", str(t, "result_remark"));
                v.addProperty("is_look", 1);
                visits.add(v);
            }
        return visits;
    }

    static Object createProspect(StubServer s, Req q) {
        if (!q.has("shop_name")) throw new Refusal(1, "请填写店铺名称");
        if (!q.has("name")) throw new Refusal(1, "请填写联系人");
        if (!q.s("mobile").matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
        if (find(s.list("prospects"), "mobile", q.s("mobile")) != null || find(s.list("shops"), "mobile", q.s("mobile")) != null)
            throw new Refusal(1, "该手机号已存在");
        need(s.list("areas"), "area_id", q.s("area_id"), "区域");
        StringBuilder kinds = new StringBuilder();
        for (String id : q.s("category").split(",")) {
            JsonObject k = find(s.list("shopKinds"), "catgory_id", id.trim());
            if (k != null) kinds.append(kinds.length() > 0 ? "," : "").append(str(k, "catgory_name"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", Long.parseLong(nextId(s.list("prospects"))));
        for (String k : new String[]{"shop_name", "name", "mobile", "address", "area_id", "sale_area_id", "remark"}) p.addProperty(k, q.s(k));
        p.addProperty("category", kinds.toString());
        p.addProperty("cus_status", 1);
        p.addProperty("source", 1);
        p.addProperty("sale_id", str(q.user, "id"));
        p.addProperty("creator_id", str(q.user, "id"));
        p.addProperty("creator_name", str(q.user, "real_name"));
        p.addProperty("get_type", "自添加");
        JsonObject g = new JsonObject();
        g.addProperty("date", s.today);
        g.addProperty("datetime", s.now());
        p.add("get", g);
        p.add("created", g.deepCopy());
        p.addProperty("free_days", 30);
        p.addProperty("register_id", "");
        p.addProperty("shop_id", "");
        p.addProperty("is_task", "0");
        s.list("prospects").add(p);
        return null;
    }

    /** AddTryOutCustomActivity: a trial customer is a registered shop of the saler from today. */
    static Object createTrial(StubServer s, Req q) {
        if (!q.has("shop_name")) throw new Refusal(1, "请填写店铺名称");
        if (!q.s("mobile").matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
        if (find(s.list("shops"), "mobile", q.s("mobile")) != null) throw new Refusal(1, "该手机号已注册");
        need(s.list("areas"), "area_id", q.s("area_id"), "区域");
        JsonObject sale = q.has("sale_id") ? need(s.list("users"), "id", q.s("sale_id"), "销售") : q.user;
        long id = 0;
        for (JsonObject sh : rows(s.list("shops"))) id = Math.max(id, lng(sh, "shop_id"));
        JsonObject sh = new JsonObject();
        sh.addProperty("shop_id", String.valueOf(id + 1));
        sh.addProperty("shop_name", q.s("shop_name"));
        sh.addProperty("contact_name", q.s("name"));
        for (String k : new String[]{"mobile", "address", "area_id", "remark"}) sh.addProperty(k, q.s(k));
        sh.addProperty("sale_id", str(sale, "id"));
        sh.addProperty("date", s.today);
        sh.addProperty("datetime", s.now());
        sh.addProperty("best_time", "");
        sh.addProperty("result_status", 1);
        sh.addProperty("is_try", 1);
        s.list("shops").add(sh);
        return null;
    }

    /** RegistSuccessDialog: the prospect user_id has registered with mobile; it becomes a shop of its saler. */
    static Object markRegistered(StubServer s, Req q) {
        JsonObject p = need(s.list("prospects"), "id", q.s("user_id"), "客户");
        if (!str(p, "shop_id").isEmpty()) throw new Refusal(1, "该客户已注册");
        if (!str(p, "sale_id").equals(str(q.user, "id"))) throw new Refusal(1, "不是你的客户");
        if (!q.s("mobile").matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
        if (find(s.list("shops"), "mobile", q.s("mobile")) != null) throw new Refusal(1, "该手机号已被其他店铺注册");
        long id = 0;
        for (JsonObject sh : rows(s.list("shops"))) id = Math.max(id, lng(sh, "shop_id"));
        JsonObject sh = new JsonObject();
        sh.addProperty("shop_id", String.valueOf(id + 1));
        sh.addProperty("shop_name", str(p, "shop_name"));
        sh.addProperty("contact_name", str(p, "name"));
        sh.addProperty("mobile", q.s("mobile"));
        for (String k : new String[]{"address", "area_id", "category", "sale_id"}) sh.addProperty(k, str(p, k));
        sh.addProperty("date", s.today);
        sh.addProperty("datetime", s.now());
        sh.addProperty("best_time", "");
        sh.addProperty("result_status", 1);
        sh.addProperty("user_id", String.valueOf(id + 301));
        s.list("shops").add(sh);
        p.addProperty("shop_id", str(sh, "shop_id"));
        p.addProperty("register_id", str(sh, "user_id"));
        JsonObject r = new JsonObject();
        r.addProperty("date", s.today);
        r.addProperty("datetime", s.now());
        p.add("registered", r);
        return null;
    }

    // ---- shops ----

    static JsonObject shopInfo(StubServer s, JsonObject sh) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"shop_id", "mobile", "contact_name", "shop_name", "address", "sale_id", "best_time"})
            o.addProperty(k, str(sh, k));
        o.addProperty("area_name", areaName(s, str(sh, "area_id")));
        o.addProperty("real_name", str(s.user(str(sh, "sale_id")), "real_name"));
        o.addProperty("result_status", num(sh, "result_status"));
        o.addProperty("last_time", str(shopFigures(s, sh), "last"));
        return o;
    }

    static Object updateShop(StubServer s, Req q) {
        JsonObject sh = need(s.list("shops"), "shop_id", q.s("shop_id"), "客户");
        if (!str(sh, "sale_id").equals(str(q.user, "id")) && num(q.user, "is_supervisor") != 1) throw new Refusal(1, "不是你的客户");
        if (q.p.containsKey("mobile") && !q.s("mobile").matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
        for (String k : new String[]{"shop_name", "contact_name", "mobile", "address", "best_time"})
            if (q.p.containsKey(k)) {
                if (q.s(k).isEmpty()) throw new Refusal(1, "内容不能为空");
                sh.addProperty(k, q.s(k));
            }
        return null;
    }

    // ---- catalogue and orders ----

    static Object categories(StubServer s, String parent) {
        JsonArray a = new JsonArray();
        for (JsonObject c : rows(s.list("categories"))) if (str(c, "parent_id").equals(parent)) a.add(c);
        JsonObject d = new JsonObject();
        d.add("list", a);
        return d;
    }

    static JsonObject product(JsonObject k) {
        JsonObject o = k.deepCopy();
        o.addProperty("id", num(k, "sku_id"));
        o.addProperty("name", str(k, "sku_name"));
        o.remove("supplier_id");
        return o;
    }

    /** The SKUs of category_id, or of parent_category_id where category_id is "0" (the app's "all"), matching search. */
    static Object skus(StubServer s, Req q) {
        boolean sub = q.has("category_id") && !q.s("category_id").equals("0");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject k : rows(s.list("skus")))
            if (num(k, "is_del") == 0 && (!sub || q.s("category_id").equals(str(k, "category_id")))
                    && (!q.has("parent_category_id") || sub || q.s("parent_category_id").equals(str(k, "parent_category_id")))
                    && contains(k, q.s("search"), "sku_name", "band"))
                l.add(k);
        JsonArray a = new JsonArray();
        for (JsonObject k : page(l, q)) a.add(product(k));
        JsonObject d = new JsonObject();
        d.addProperty("num", l.size());
        d.add("list", a);
        return d;
    }

    /** Stores an order from order_detail (a JSON list of {sku_id, buy_number}) for shop_id. */
    static Object createOrder(StubServer s, Req q) {
        JsonObject sh = need(s.list("shops"), "shop_id", q.s("shop_id"), "客户");
        JsonElement detail;
        try {
            detail = JsonParser.parseString(q.s("order_detail"));
        } catch (RuntimeException e) {
            throw new Refusal(1, "订单内容有误");
        }
        if (!detail.isJsonArray() || detail.getAsJsonArray().size() == 0) throw new Refusal(1, "购物车是空的");
        JsonArray lines = new JsonArray();
        double amount = 0;
        for (JsonObject it : rows(detail.getAsJsonArray())) {
            JsonObject k = need(s.list("skus"), "sku_id", str(it, "sku_id"), "商品");
            int n = (int) dbl(it, "buy_number");
            if (n <= 0) n = num(it, "num");
            if (n <= 0) throw new Refusal(1, str(k, "sku_name") + " 数量有误");
            JsonObject l = new JsonObject();
            l.addProperty("sku_id", num(k, "sku_id"));
            l.addProperty("sku_name", str(k, "sku_name"));
            l.addProperty("num", n);
            l.addProperty("unit_price", str(k, "unit_price"));
            l.addProperty("unit_name", str(k, "unit_name"));
            l.addProperty("supplier_id", num(k, "supplier_id"));
            lines.add(l);
            amount += dbl(k, "unit_price") * n;
        }
        JsonArray orders = s.list("orders");
        String id = nextId(orders);
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        o.addProperty("order_sn", "SO" + String.format("%06d", Long.parseLong(id)));
        o.addProperty("shop_id", str(sh, "shop_id"));
        o.addProperty("sale_id", str(sh, "sale_id"));
        o.addProperty("date", s.today);
        o.addProperty("time", s.now().substring(11, 16));
        o.addProperty("datetime", s.now());
        o.addProperty("status", 1);
        o.addProperty("amount", money(amount));
        o.addProperty("paid", "0.00");
        o.addProperty("remark", q.s("remark"));
        o.add("lines", lines);
        orders.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", id);
        d.addProperty("order_sn", str(o, "order_sn"));
        return d;
    }
}
