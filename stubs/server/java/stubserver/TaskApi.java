/*
 * Stand-in for the app's backend (see StubServer): visit tasks and daily reports.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

class TaskApi {

    static void register(StubServer s) {
        s.routes.put("/s_achievement/currentDate", q -> s.today);
        s.routes.put("/s_task/currentDate", q -> s.today);
        s.routes.put("/s_task/taskListnew1", q -> taskList(s, q, ""));
        s.routes.put("/s_task/searchTask", q -> taskList(s, q, q.s("search")));
        s.routes.put("/s_task/deleteTask", q -> deleteTask(s, q));
        s.routes.put("/s_daily/saleDaily", q -> daily(s, q));
        s.routes.put("/s_daily/createDaily", q -> createDaily(s, q));
        s.routes.put("/s_daily/deleteDaily", q -> {
            JsonObject d = need(s.list("dailies"), "id", q.s("d_id"), "日报");
            s.list("dailies").remove(d);
            return null;
        });
        s.routes.put("/s_task/dirTask", q -> dirTask(s, q, ""));
        s.routes.put("/s_task/dirTaskSearch", q -> dirTask(s, q, q.s("search")));
        s.routes.put("/s_task/myTask", q -> myTask(s, q));
        s.routes.put("/s_task/chooseCustomernew1", q -> chooseCustomers(s, q));
        s.routes.put("/s_task/createTask", q -> createTask(s, q));
        s.routes.put("/s_task/taskDetail", q -> {
            JsonObject d = new JsonObject();
            d.add("taskInfo", taskInfo(s, task(s, q)));
            return d;
        });
        s.routes.put("/s_task/startTask", q -> step(s, q, 0, 1));
        s.routes.put("/s_task/finishTask", q -> step(s, q, 1, 2));
    }

    static JsonObject task(StubServer s, Req q) {
        return need(s.list("tasks"), "id", q.has("id") ? q.s("id") : q.s("task_id"), "任务");
    }

    static List<JsonObject> tasksOf(StubServer s, String sale, String date) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : rows(s.list("tasks")))
            if (sale.equals(str(t, "sale_id")) && str(t, "date").startsWith(date)) l.add(t);
        l.sort(Comparator.comparing(t -> str(t, "datetime")));
        return l;
    }

    /** The task's status as the app counts it: 1 not started, 2 started, 3 finished (stored 0, 1, 2). */
    static String status(JsonObject t) {
        return String.valueOf(num(t, "status") + 1);
    }

    /** The app's target_type: 1 a new (prospect) customer, 2 a registered shop. */
    static String targetType(JsonObject t) {
        return str(t, "prospect_id").isEmpty() ? "2" : "1";
    }

    static JsonObject place(StubServer s, JsonObject t) {
        JsonObject sh = find(s.list("shops"), "shop_id", str(t, "shop_id"));
        return sh != null ? sh : find(s.list("prospects"), "id", str(t, "prospect_id"));
    }

    /** task/entity/TASK */
    static JsonObject row(StubServer s, JsonObject t) {
        JsonObject p = place(s, t), o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("status", status(t));
        o.addProperty("time", str(t, "date"));
        o.addProperty("target_type", targetType(t));
        o.addProperty("cus_status", String.valueOf(Math.max(1, num(t, "result_status"))));
        o.addProperty("time_quantum", str(t, "time"));
        o.addProperty("mobile", str(p, "mobile"));
        o.addProperty("shop_name", str(t, "shop_name"));
        o.addProperty("address", str(p, "address"));
        o.addProperty("dayman", p.has("contact_name") ? str(p, "contact_name") : str(p, "name"));
        return o;
    }

    static JsonObject dailyOf(StubServer s, String sale, String date) {
        for (JsonObject d : rows(s.list("dailies")))
            if (sale.equals(str(d, "sale_id")) && date.equals(str(d, "date"))) return d;
        return null;
    }

    /** SalerTaskListData: a saler's tasks of a day; status (1 not started, 2 started, 3 finished) and search filter. */
    static Object taskList(StubServer s, Req q, String text) {
        String sale = q.saleId(), date = day(q.s("date"), s.today);
        int st = q.i("status", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : tasksOf(s, sale, date))
            if (contains(t, text, "shop_name", "remark") && (st == 0 || num(t, "status") == st - 1))
                l.add(t);
        JsonArray a = new JsonArray();
        for (JsonObject t : page(l, q)) a.add(row(s, t));
        JsonObject d = new JsonObject();
        d.addProperty("status", dailyOf(s, sale, date) != null ? 1 : 0);
        d.add("taskList", a);
        return d;
    }

    static Object deleteTask(StubServer s, Req q) {
        JsonObject t = task(s, q);
        if (!str(t, "sale_id").equals(str(q.user, "id")) && num(q.user, "is_supervisor") != 1) throw new Refusal(1, "不是你的任务");
        if (num(t, "status") != 0) throw new Refusal(1, "已开始的任务不能删除");
        s.list("tasks").remove(t);
        return null;
    }

    /** SalerDayMessageListData: the day's tasks with their counts and sales, and whether the report can go in. */
    static Object daily(StubServer s, Req q) {
        String sale = q.saleId(), date = day(q.s("date"), s.today);
        List<JsonObject> ts = tasksOf(s, sale, date);
        JsonObject daily = dailyOf(s, sale, date), d = new JsonObject();
        List<String> reported = daily == null ? null : java.util.Arrays.asList(str(daily, "task_ids").split(","));
        int[] n = new int[3];
        JsonArray a = new JsonArray();
        for (JsonObject t : ts) {
            n[num(t, "status")]++;
            // A submitted report lists the tasks it was submitted with.
            if (reported != null && daily.has("task_ids") && !reported.contains(str(t, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("target_type", targetType(t));
            o.addProperty("id", str(t, "id"));
            o.addProperty("status", status(t));
            o.addProperty("result_status", String.valueOf(Math.max(1, num(t, "result_status"))));
            o.addProperty("time_quantum", str(t, "time"));
            o.addProperty("shop_name", str(t, "shop_name"));
            o.addProperty("begin_time", str(t, "begin_time"));
            o.addProperty("end_time", str(t, "end_time"));
            o.addProperty("remark", str(t, "daily_remark").isEmpty() ? str(t, "result_remark") : str(t, "daily_remark"));
            a.add(o);
        }
        List<JsonObject> os = s.orders(sale, date);
        double a186 = 0;
        for (JsonObject o : os)
            for (JsonObject l : rows(o.getAsJsonArray("lines")))
                if (num(l, "supplier_id") == 186) a186 += dbl(l, "unit_price") * num(l, "num");
        int fresh = 0;
        for (JsonObject p : rows(s.list("prospects")))
            if (sale.equals(str(p, "creator_id")) && date.equals(str(p.getAsJsonObject("created"), "date"))) fresh++;
        d.add("taskList", a);
        d.addProperty("allTask", String.valueOf(ts.size()));
        d.addProperty("notStartTask", String.valueOf(n[0]));
        d.addProperty("startedTask", String.valueOf(n[1]));
        d.addProperty("finishTask", String.valueOf(n[2]));
        d.addProperty("amount", money(sum(os, "amount")));
        d.addProperty("amount186", money(a186));
        d.addProperty("isCanSubmit", daily == null && date.equals(s.today) && sale.equals(str(q.user, "id")) ? "1" : "0");
        d.addProperty("isSubmit", daily != null ? "0" : "1");
        d.addProperty("newCustomer", String.valueOf(fresh));
        return d;
    }

    /** Stores the day's report: task_ids a comma list, remarks "id#remark" pairs joined by commas. */
    static Object createDaily(StubServer s, Req q) {
        String sale = q.saleId(), date = day(q.s("date"), s.today);
        if (!sale.equals(str(q.user, "id"))) throw new Refusal(1, "只能提交自己的日报");
        if (dailyOf(s, sale, date) != null) throw new Refusal(1, "当日日报已提交");
        if (!date.equals(s.today)) throw new Refusal(1, "只能提交当天的日报");
        List<String> ids = java.util.Arrays.asList(q.s("task_ids").split(","));
        for (String pair : q.s("remarks").split(",")) {
            String[] r = pair.split("#", 2);
            JsonObject t = find(s.list("tasks"), "id", r[0].trim());
            if (r.length == 2 && t != null && sale.equals(str(t, "sale_id")) && ids.contains(r[0].trim())) t.addProperty("daily_remark", r[1]);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", nextId(s.list("dailies")));
        d.addProperty("sale_id", sale);
        d.addProperty("date", date);
        d.addProperty("datetime", s.now());
        d.addProperty("task_ids", q.s("task_ids"));
        d.addProperty("remark", q.s("remarks"));
        s.list("dailies").add(d);
        return null;
    }

    /** entity SalerDayMessage for one saler and day. */
    static JsonObject dayMessage(StubServer s, JsonObject u, String date) {
        String id = str(u, "id");
        JsonObject daily = dailyOf(s, id, date), o = new JsonObject();
        o.addProperty("all_task", String.valueOf(tasksOf(s, id, date).size()));
        o.addProperty("date", date);
        o.addProperty("id", daily == null ? "" : str(daily, "id"));
        o.addProperty("is_submit", daily == null ? "0" : "1");
        o.addProperty("order_week", String.valueOf(s.orders(id, date).size()));
        o.addProperty("sale_id", id);
        o.addProperty("sale_name", str(u, "real_name"));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(parseDay(date));
        o.addProperty("week", String.valueOf(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        return o;
    }

    /** SalerTaskData: every saler's day (leader). */
    static Object dirTask(StubServer s, Req q, String text) {
        String date = day(q.s("date"), s.today);
        JsonArray a = new JsonArray();
        for (JsonObject u : s.salers()) if (contains(u, text, "real_name", "mobile")) a.add(dayMessage(s, u, date));
        JsonObject d = new JsonObject();
        d.add("taskList", a);
        return d;
    }

    /** SalerTaskData: the saler's days of a month up to today that have tasks, latest first. */
    static Object myTask(StubServer s, Req q) {
        String month = month(q.s("date"), s.thisMonth());
        JsonObject u = need(s.list("users"), "id", q.saleId(), "销售");
        java.util.TreeSet<String> days = new java.util.TreeSet<>(Comparator.reverseOrder());
        for (JsonObject t : tasksOf(s, str(u, "id"), month)) if (str(t, "date").compareTo(s.today) <= 0) days.add(str(t, "date"));
        JsonArray a = new JsonArray();
        for (String d : days) a.add(dayMessage(s, u, d));
        JsonObject d = new JsonObject();
        d.add("taskList", a);
        return d;
    }

    /** SalerChooseCustomerData: type 1 registered shops, 0 the saler's prospects; stype sort (order 1 descending), search. */
    static Object chooseCustomers(StubServer s, Req q) {
        String sale = str(q.user, "id");
        List<JsonObject> l = new ArrayList<>();
        if (q.i("type", 0) == 1) {
            for (JsonObject sh : rows(s.list("shops")))
                if (sale.equals(str(sh, "sale_id")) && contains(sh, q.s("search"), "shop_name", "contact_name", "mobile")) {
                    JsonObject f = CustomerApi.shopFigures(s, sh), o = new JsonObject();
                    o.addProperty("id", str(sh, "shop_id"));
                    o.addProperty("shop_id", str(sh, "shop_id"));
                    o.addProperty("shop_name", str(sh, "shop_name"));
                    o.addProperty("amount", money(dbl(f, "amount")));
                    o.addProperty("monthprice", money(dbl(f, "month")));
                    o.addProperty("neartime", str(f, "last"));
                    o.addProperty("registtime", str(sh, "date"));
                    o.addProperty("dayman", str(sh, "contact_name"));
                    o.addProperty("mobile", str(sh, "mobile"));
                    o.addProperty("address", str(sh, "address"));
                    o.addProperty("cus_status", str(sh, "result_status"));
                    o.addProperty("target_type", "2");
                    l.add(o);
                }
        } else {
            for (JsonObject p : rows(s.list("prospects")))
                if (CustomerApi.inTab(p, 1, sale) && contains(p, q.s("search"), "shop_name", "name", "mobile")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(p, "id"));
                    o.addProperty("shop_name", str(p, "shop_name"));
                    o.addProperty("amount", "0.00");
                    o.addProperty("monthprice", "0.00");
                    o.addProperty("neartime", "");
                    o.addProperty("registtime", str(p.getAsJsonObject("get"), "date"));
                    o.addProperty("dayman", str(p, "name"));
                    o.addProperty("mobile", str(p, "mobile"));
                    o.addProperty("address", str(p, "address"));
                    o.addProperty("cus_status", str(p, "cus_status"));
                    o.addProperty("target_type", "1");
                    l.add(o);
                }
        }
        String key = new String[]{"registtime", "registtime", "amount", "neartime", "monthprice"}[Math.max(0, Math.min(4, q.i("stype", 1)))];
        Comparator<JsonObject> c = key.equals("amount") || key.equals("monthprice")
                ? Comparator.comparingDouble(o -> dbl(o, key)) : Comparator.comparing(o -> str(o, key));
        l.sort(q.i("order", 0) == 1 ? c.reversed() : c);
        JsonArray a = new JsonArray();
        for (JsonObject o : page(l, q)) a.add(o);
        JsonObject d = new JsonObject();
        d.add("customerList", a);
        return d;
    }

    /** One visit task per "id#target_type" in user_ids (2 a shop, 1 a prospect) at time_quantum (上午/下午) on date (default today). */
    static Object createTask(StubServer s, Req q) {
        String sale = str(q.user, "id"), date = day(q.s("date"), s.today);
        if (date.compareTo(s.today) < 0) throw new Refusal(1, "不能创建过去的任务");
        List<JsonObject> made = new ArrayList<>();
        if (!q.has("time_quantum")) throw new Refusal(1, "请选择任务时间");
        for (String pick : q.s("user_ids").split(",")) {
            if (pick.trim().isEmpty()) continue;
            String[] it = pick.trim().split("#");
            boolean prospect = it.length > 1 && it[1].equals("1");
            JsonObject sh = prospect ? null : need(s.list("shops"), "shop_id", it[0], "客户"), p = null;
            if (prospect) p = need(s.list("prospects"), "id", it[0], "客户");
            if (!sale.equals(str(sh != null ? sh : p, "sale_id"))) throw new Refusal(1, "不是你的客户");
            JsonObject t = new JsonObject();
            t.addProperty("sale_id", sale);
            t.addProperty("shop_id", sh != null ? str(sh, "shop_id") : str(p, "shop_id"));
            if (p != null) {
                t.addProperty("prospect_id", str(p, "id"));
                p.addProperty("is_task", "1");
            }
            t.addProperty("shop_name", str(sh != null ? sh : p, "shop_name"));
            t.addProperty("visit_type", sh != null ? 1 : 2);
            t.addProperty("status", 0);
            t.addProperty("date", date);
            t.addProperty("time", q.s("time_quantum"));
            t.addProperty("datetime", date + " " + (q.s("time_quantum").equals("下午") ? "14:00" : "09:00") + ":00");
            t.addProperty("remark", "");
            t.addProperty("result_status", 0);
            t.add("pics", new JsonArray());
            made.add(t);
        }
        if (made.isEmpty()) throw new Refusal(1, "请选择客户");
        for (JsonObject t : made) {
            t.addProperty("id", Long.parseLong(nextId(s.list("tasks"))));
            s.list("tasks").add(t);
        }
        return null;
    }

    static JsonArray pics(JsonObject t, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject p : rows(t.getAsJsonArray("pics")))
            if (kind.equals(str(p, "kind"))) {
                JsonObject o = new JsonObject();
                o.addProperty("date", str(p, "date"));
                o.addProperty("pic_url", str(p, "pic_url"));
                a.add(o);
            }
        return a;
    }

    /** task/entity/TaskInfo */
    static JsonObject taskInfo(StubServer s, JsonObject t) {
        JsonObject p = place(s, t), o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("address", str(p, "address"));
        o.addProperty("shop_name", str(t, "shop_name"));
        o.addProperty("sale_id", str(t, "sale_id"));
        o.addProperty("status", status(t));
        o.addProperty("type", str(t, "visit_type"));
        o.addProperty("target_type", targetType(t));
        o.addProperty("target_id", str(t, "prospect_id").isEmpty() ? str(t, "shop_id") : str(t, "prospect_id"));
        o.addProperty("cus_status", p.has("cus_status") ? str(p, "cus_status") : str(p, "result_status"));
        o.addProperty("result_status", str(t, "result_status"));
        o.addProperty("remark", str(t, "result_remark").isEmpty() ? str(t, "remark") : str(t, "result_remark"));
        o.addProperty("time_quantum", str(t, "time"));
        o.addProperty("begin_time", str(t, "begin_time"));
        o.addProperty("end_time", str(t, "end_time"));
        o.addProperty("start_address", str(t, "start_address"));
        o.addProperty("finish_address", str(t, "finish_address"));
        o.addProperty("start_pic_address", str(t, "start_address"));
        o.addProperty("finish_pic_address", str(t, "finish_address"));
        o.addProperty("last_time", str(t, "end_time").isEmpty() ? str(t, "begin_time") : str(t, "end_time"));
        o.addProperty("is_del", "0");
        o.add("start_pic_url", pics(t, "start"));
        o.add("finish_pic_url", pics(t, "finish"));
        return o;
    }

    /** Start (0 -> 1) or finish (1 -> 2) a task, storing the pictures (start_pic/finish_pic, base64, comma-separated), address, result and remark. */
    static Object step(StubServer s, Req q, int from, int to) {
        JsonObject t = task(s, q);
        if (!str(t, "sale_id").equals(str(q.user, "id"))) throw new Refusal(1, "不是你的任务");
        if (num(t, "status") != from) throw new Refusal(1, from == 0 ? "任务已开始" : "任务未开始或已完成");
        if (!str(t, "date").equals(s.today)) throw new Refusal(1, "只能执行当天的任务");
        if (to == 2 && (q.i("result_status", 0) < 1 || q.i("result_status", 0) > 10)) throw new Refusal(1, "请选择拜访结果");
        String kind = to == 1 ? "start" : "finish";
        for (String pic : q.s(kind + "_pic").split(","))
            if (!pic.trim().isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("kind", kind);
                p.addProperty("date", s.now());
                p.addProperty("pic_url", s.storePicture(pic.trim(), "task" + str(t, "id")));
                t.getAsJsonArray("pics").add(p);
            }
        t.addProperty(to == 1 ? "begin_time" : "end_time", s.now());
        t.addProperty(kind + "_address", q.s(kind + "_address"));
        if (to == 2) {
            t.addProperty("result_status", q.i("result_status", 1));
            t.addProperty("result_remark", q.s("remark"));
            JsonObject p = find(s.list("prospects"), "id", str(t, "prospect_id"));
            if (p != null) p.addProperty("cus_status", q.i("result_status", 1));
        }
        t.addProperty("status", to);
        return null;
    }
}
