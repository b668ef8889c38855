package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for a worker's construction orders (施工单): one per segment that the worker does, moving
 * A 待接单 → B 已接单 → C 正在施工 → D 已完工 (status "Complete", awaiting acceptance) → S 已验收 (the
 * owner's acceptance, not a worker's move). Steps A–C have status "Normal". Lists, counts and details
 * show only the caller's own segments. Seed: data/construction.json ("segments": worker, step, dates,
 * overdue flag and scores); address, owner, foreman and supervisor come from the project (data/projects.json).
 */
class ConstructionRoutes {

    static final String STEPS = "ABCDS";
    static final String[] STEP_NAMES = {"待接单", "已接单", "正在施工", "已完工", "已验收"};
    /** Fields of a list row (bean/construction/Bean*Construction) and of the detail (BeanConstructionDetail). */
    static final String[] ROW = {"order_id", "segment_id", "segment_name", "detail_address", "price", "step", "step_name",
            "status", "place_at", "taking_at", "start_at", "end_at", "service_type", "plan_start_at", "plan_end_at", "overdue",
            "complete_supervisor", "complete_member", "foreman_name", "foreman_mobile", "pre_segment_name", "pre_step",
            "pre_step_name", "pre_plan_start_at", "pre_plan_end_at", "pre_end_at"};
    static final String[] DETAIL = {"complete_supervisor", "complete_member", "supervisor_complete_at", "member_complete_at",
            "member_score", "member_comment", "member_score_at", "supervisor_score", "supervisor_comment", "supervisor_score_at",
            "member_avatar_url", "supervisor_avatar_url", "member_name", "supervisor_name", "segment_id", "order_id",
            "segment_name", "detail_address", "price", "step", "step_name", "status", "place_at", "taking_at", "start_at",
            "end_at", "service_type", "plan_start_at", "plan_end_at", "overdue"};

    static void register(StubServer s) {
        s.route("api/construction/list", req -> list(s, req));
        s.route("api/construction/count", req -> count(s, req));
        s.route("api/construction/detail", req -> detail(s, req));
        s.route("api/construction/step", req -> step(s, req));
    }

    static List<JSONObject> segments(StubServer s) {
        JSONArray all = s.data("construction").getJSONArray("segments");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) list.add(all.getJSONObject(i));
        return list;
    }

    static String status(JSONObject c) {
        return "ABC".contains(c.getString("step")) ? "Normal" : "Complete";
    }

    /** The caller's segments of the given status, or null when the status is neither Normal nor Complete. */
    static List<JSONObject> mine(StubServer s, JSONObject user, String status) {
        if (!"Normal".equals(status) && !"Complete".equals(status)) return null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : segments(s)) {
            if (c.getLongValue("worker_id") == user.getLongValue("id") && status.equals(status(c))) found.add(c);
        }
        return found;
    }

    /** Paged list of one status, optionally one step, newest order first. */
    static Object list(StubServer s, StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        List<JSONObject> found = mine(s, req.user(), req.param("status"));
        if (found == null) return fail(402, "订单状态不正确");
        String step = req.param("step");
        if (step != null && !step.isEmpty()) found.removeIf(c -> !step.equals(c.getString("step")));
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("place_at")).reversed());
        long page = Math.max(1, req.longParam("page", 1)), limit = Math.max(1, req.longParam("limit", 15));
        JSONArray out = new JSONArray();
        for (long i = (page - 1) * limit; i < found.size() && i < page * limit; i++) out.add(view(s, found.get((int) i), ROW));
        return ok(out);
    }

    /** Counts per step: Normal gives normal_a/b/c, Complete gives complete_all and normal_d/s (the keys the app reads). */
    static Object count(StubServer s, StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        String status = req.param("status");
        List<JSONObject> found = mine(s, req.user(), status);
        if (found == null) return fail(402, "订单状态不正确");
        JSONObject n = new JSONObject(true);
        for (String k : "Normal".equals(status) ? new String[]{"normal_a", "normal_b", "normal_c"} : new String[]{"complete_all", "normal_d", "normal_s"}) {
            n.put(k, 0);
        }
        for (JSONObject c : found) {
            String k = "normal_" + c.getString("step").toLowerCase();
            n.put(k, n.getIntValue(k) + 1);
            if (n.containsKey("complete_all")) n.put("complete_all", n.getIntValue("complete_all") + 1);
        }
        return ok(n);
    }

    /** The caller's segment named by order_id and segment_id, or null. */
    static JSONObject find(StubServer s, StubServer.Req req) {
        for (JSONObject c : segments(s)) {
            if (c.getString("order_id").equals(req.param("order_id")) && c.getLongValue("segment_id") == req.longParam("segment_id", -1)
                    && c.getLongValue("worker_id") == req.user().getLongValue("id")) return c;
        }
        return null;
    }

    static Object detail(StubServer s, StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        JSONObject c = find(s, req);
        return c == null ? fail(404, "施工单不存在") : ok(view(s, c, DETAIL));
    }

    /** Moves a segment one step on: B accepts (taking_at), C starts (start_at), D finishes (end_at, overdue from the plan). */
    static Object step(StubServer s, StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        JSONObject c = find(s, req);
        if (c == null) return fail(404, "施工单不存在");
        String to = req.param("step") == null ? "" : req.param("step");
        int from = STEPS.indexOf(c.getString("step"));
        if (to.length() != 1 || !"BCD".contains(to) || STEPS.indexOf(to) != from + 1) {
            return fail(402, "施工单当前为“" + STEP_NAMES[from] + "”，不能进行此操作");
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
        if (to.equals("B")) c.put("taking_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        if (to.equals("C")) c.put("start_at", day);
        if (to.equals("D")) {
            c.put("end_at", day);
            c.put("overdue", day.compareTo(c.getString("plan_end_at")) > 0 ? "Yes" : "No");
        }
        c.put("step", to);
        return ok(null);
    }

    /** One segment as the app reads it: its own fields, its project's, the foreman, supervisor and previous segment. */
    static JSONObject view(StubServer s, JSONObject c, String[] keys) {
        JSONObject all = new JSONObject(), project = null;
        JSONArray projects = s.data("projects").getJSONArray("projects");
        for (int i = 0; i < projects.size(); i++) {
            if (projects.getJSONObject(i).getString("id").equals(c.getString("order_id"))) project = projects.getJSONObject(i);
        }
        all.put("detail_address", project.getString("address") + project.getString("detail_address"));
        all.put("member_name", project.getJSONObject("member").getString("nickname"));
        JSONObject foreman = s.userById(project.getLongValue("foreman_id")), supervisor = s.userById(project.getLongValue("supervisor_id"));
        all.putAll(c);
        all.put("status", status(c));
        all.put("step_name", STEP_NAMES[STEPS.indexOf(c.getString("step"))]);
        all.put("foreman_name", foreman.getString("nickname"));
        all.put("foreman_mobile", foreman.getString("mobile"));
        all.put("supervisor_name", supervisor.getString("nickname"));
        all.put("supervisor_avatar_url", s.fileUrl(supervisor.getString("avatar_id")));
        for (JSONObject p : segments(s)) {
            if (c.getLongValue("segment_id") % 10 > 1 && p.getLongValue("segment_id") == c.getLongValue("segment_id") - 1) {
                all.put("pre_segment_name", p.getString("segment_name"));
                all.put("pre_step", p.getString("step"));
                all.put("pre_step_name", STEP_NAMES[STEPS.indexOf(p.getString("step"))]);
                all.put("pre_plan_start_at", p.getString("plan_start_at"));
                all.put("pre_plan_end_at", p.getString("plan_end_at"));
                all.put("pre_end_at", p.getString("end_at"));
            }
        }
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            // Not yet scored or accepted: the app hides a score panel on the date "0000-00-00".
            out.put(k, all.containsKey(k) ? all.get(k) : k.endsWith("_score_at") ? "0000-00-00"
                    : k.endsWith("_score") ? (Object) 0 : k.startsWith("complete_") ? "No" : null);
        }
        return out;
    }
}
