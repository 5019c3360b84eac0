/*
 * Stand-in for the app's backend (see StubServer): account and profile endpoints.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.*;

class UserApi {

    static void register(StubServer s) {
        s.routes.put("/s_user/directorProfile", q -> directorProfile(s, q));
        s.routes.put("/s_user/profilenew", q -> profile(s, q));
        s.routes.put("/s_user/adminInfo", q -> adminInfo(s, q));
        s.routes.put("/s_user/updateSaleinfo", q -> update(s, q));
        s.routes.put("/s_user/editPwd", q -> editPwd(s, q));
        s.routes.put("/s_user/picUpload", q -> {
            JsonObject u = target(s, q);
            if (!q.has("start_pic")) throw new Refusal(1, "请选择图片");
            u.addProperty("url", s.storePicture(q.s("start_pic"), "avatar" + str(u, "id")));
            JsonObject d = new JsonObject();
            d.addProperty("url", str(u, "url"));
            return d;
        });
    }

    /** The user as login's info (entity/UserInfo) reads it. */
    static JsonObject publicUser(StubServer s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("url", str(u, "url"));
        o.addProperty("saleName", str(u, "real_name"));
        o.addProperty("is_supervisor", num(u, "is_supervisor"));
        return o;
    }

    /** The user a request names by sale_id: oneself, or any saler for a leader. */
    static JsonObject target(StubServer s, Req q) {
        JsonObject u = need(s.list("users"), "id", q.saleId(), "销售");
        if (u != q.user && num(q.user, "is_supervisor") != 1) throw new Refusal(1, "无权操作他人信息");
        return u;
    }

    /** Counts of prospects and today's tasks, for one saler or (saleId null) all. */
    static void counts(StubServer s, JsonObject d, String saleId) {
        int priv = 0, pub = 0, self = 0, change = 0, submitted = 0, notSubmitted = 0;
        for (JsonObject p : rows(s.list("prospects"))) {
            String owner = str(p, "sale_id");
            if (owner.isEmpty()) {
                pub++;
                continue;
            }
            if (saleId != null && !saleId.equals(owner)) continue;
            boolean reg = !str(p, "shop_id").isEmpty();
            if (reg) submitted++;
            else {
                priv++;
                notSubmitted++;
            }
            if (num(p, "source") == 1) self++;
            else change++;
        }
        int shops = 0;
        for (JsonObject sh : rows(s.list("shops"))) if (saleId == null || saleId.equals(str(sh, "sale_id"))) shops++;
        int[] task = new int[3];
        for (JsonObject t : rows(s.list("tasks")))
            if ((saleId == null || saleId.equals(str(t, "sale_id"))) && str(t, "date").equals(s.today)) task[num(t, "status")]++;
        d.addProperty("privateNumber", priv);
        d.addProperty("publicNum", pub);
        d.addProperty("selfAddNumber", self);
        d.addProperty("changeNumber", change);
        d.addProperty("submittedNumber", submitted);
        d.addProperty("notSubmittedNumber", notSubmitted);
        d.addProperty("registeredNumber", shops);
        d.addProperty("registeredNum", shops);
        d.addProperty("allShopNumber", shops);
        d.addProperty("notStartNumber", task[0]);
        d.addProperty("startedNumber", task[1]);
        d.addProperty("finishNumber", task[2]);
    }

    static Object directorProfile(StubServer s, Req q) {
        JsonObject u = q.user;
        JsonObject d = publicUser(s, u);
        List<JsonObject> month = s.orders(null, s.thisMonth()), all = s.orders(null, "");
        List<JsonObject> dayRank = s.ranking(s.yesterday()), monthRank = s.ranking(s.thisMonth());
        d.addProperty("yesFirstSale", dayRank.isEmpty() ? "" : str(dayRank.get(0), "real_name"));
        d.addProperty("monthFirstSale", monthRank.isEmpty() ? "" : str(monthRank.get(0), "real_name"));
        d.addProperty("monthOrderAmount", Double.parseDouble(money(sum(month, "amount"))));
        d.addProperty("monthOrderNumber", month.size());
        d.addProperty("monthShopNumber", shopCount(month));
        d.addProperty("allOrderAmount", money(sum(all, "amount")));
        d.addProperty("allOrderNumber", all.size());
        counts(s, d, null);
        return d;
    }

    static Object profile(StubServer s, Req q) {
        JsonObject u = need(s.list("users"), "id", q.saleId(), "销售");
        String id = str(u, "id");
        JsonObject d = publicUser(s, u);
        List<JsonObject> month = s.orders(id, s.thisMonth()), all = s.orders(id, "");
        double amount186 = 0;
        int number186 = 0;
        for (JsonObject o : all) {
            double a = 0;
            for (JsonObject l : rows(o.getAsJsonArray("lines")))
                if (num(l, "supplier_id") == 186) a += dbl(l, "unit_price") * num(l, "num");
            if (a > 0) number186++;
            amount186 += a;
        }
        d.addProperty("monthOrderAmount", Double.parseDouble(money(sum(month, "amount"))));
        d.addProperty("monthOrderNumber", month.size());
        d.addProperty("monthorderNumber", shopCount(month));
        d.addProperty("monthShopNumber", shopCount(month));
        d.addProperty("allOrderAmount", money(sum(all, "amount")));
        d.addProperty("allOrderNumber", all.size());
        d.addProperty("allOrderAmount186", money(amount186));
        d.addProperty("allOrderNumber186", number186);
        int yr = s.rankOf(id, s.yesterday()), mr = s.rankOf(id, s.thisMonth());
        d.addProperty("yesterdayrank", String.valueOf(yr));
        d.addProperty("monthrank", String.valueOf(mr));
        JsonObject r = new JsonObject();
        r.addProperty("yesterday", yr);
        r.addProperty("month", mr);
        d.add("rankInfoEntity", r);
        counts(s, d, id);
        return d;
    }

    static Object adminInfo(StubServer s, Req q) {
        JsonObject u = q.user, d = new JsonObject();
        d.addProperty("id", str(u, "id"));
        d.addProperty("login", str(u, "uname"));
        d.addProperty("code", str(u, "code"));
        d.addProperty("city", str(u, "city"));
        d.addProperty("area", str(u, "area"));
        d.addProperty("mobile", str(u, "mobile"));
        d.addProperty("real_name", str(u, "real_name"));
        d.addProperty("url", str(u, "url"));
        d.addProperty("sex", num(u, "sex"));
        return d;
    }

    static Object update(StubServer s, Req q) {
        JsonObject u = target(s, q);
        switch (q.i("type", 0)) {
            case 1:
                if (!q.has("real_name")) throw new Refusal(1, "姓名不能为空");
                u.addProperty("real_name", q.s("real_name"));
                break;
            case 2:
                if (!q.s("sex").matches("[01]")) throw new Refusal(1, "性别不正确");
                u.addProperty("sex", q.i("sex", 0));
                break;
            case 3:
                if (!q.s("mobile").matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
                u.addProperty("mobile", q.s("mobile"));
                break;
            default:
                throw new Refusal(1, "未知的修改类型");
        }
        return null;
    }

    static Object editPwd(StubServer s, Req q) {
        JsonObject u = q.user;
        String pwd = q.p.get("pwd"), np = q.p.get("new_pwd");
        if (!str(u, "pwd").equals(pwd)) throw new Refusal(1, "原密码错误");
        if (np == null || np.length() < 6) throw new Refusal(1, "新密码至少6位");
        if (!np.equals(q.p.get("confirm_pwd"))) throw new Refusal(1, "两次输入的密码不一致");
        u.addProperty("pwd", np);
        return null;
    }
}
