package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static cn.nordatix.worker.stub.AccountRoutes.notEmpty;
import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for a project's team (J16). The segments (id, name, level) and the project's foreman and supervisor,
 * who manage its team, come from data/projects.json. data/team.json: service_types (by level; non-empty when the
 * manager sets a price), workers (app users by id with their score out of 10, and worker records that are not
 * app users), teams (segment id: its workers with price and step; only step "A", not yet taken, may be changed
 * or removed) and cooperated (manager id: the workers he has worked with; assigning one adds him).
 */
class TeamRoutes {

    private final StubServer s;

    private TeamRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        TeamRoutes t = new TeamRoutes(s);
        s.route("api/order/team-list", t::teamList);
        s.route("api/order/assign-worker", t::assign);
        s.route("api/order/add-worker", t::assign);
        s.route("api/order/remove-worker", t::remove);
        s.route("api/worker/cooperation-list", t::cooperated);
        s.route("api/worker/all-list", t::all);
        s.route("api/worker/list", t::oldList);
        s.route("api/worker/search", t::oldList);
    }

    private JSONObject d() {
        return s.data("team");
    }

    private String levelName(String level) {
        return level == null ? null : s.data("users").getJSONObject("levels").getString(level);
    }

    /** A worker as the lists show him: app users with their current name, phone, trade and avatar. */
    private JSONObject worker(long id) {
        JSONArray ws = d().getJSONArray("workers");
        for (int i = 0; i < ws.size(); i++) {
            JSONObject w = ws.getJSONObject(i), u = s.userById(id);
            if (w.getLongValue("id") != id) continue;
            JSONObject v = new JSONObject(true);
            v.put("id", id);
            v.put("nickname", (u == null ? w : u).getString("nickname"));
            v.put("mobile", (u == null ? w : u).getString("mobile"));
            v.put("level", (u == null ? w : u).getString("level"));
            v.put("avatar", u == null ? null : AccountRoutes.file(s, u.getString("avatar_id")));
            v.put("star", w.getIntValue("star"));
            return v;
        }
        return null;
    }

    /** Workers of the level (any when empty) whose name or phone holds the keyword (any when empty). */
    private List<JSONObject> workers(String level, String keyword) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ws = d().getJSONArray("workers");
        for (int i = 0; i < ws.size(); i++) {
            JSONObject w = worker(ws.getJSONObject(i).getLongValue("id"));
            String k = keyword == null ? "" : keyword.trim();
            if ((!notEmpty(level) || level.equals(w.getString("level")))
                    && (w.getString("nickname").contains(k) || w.getString("mobile").contains(k))) out.add(w);
        }
        return out;
    }

    /** BeanWorkerCooperated. */
    private JSONObject choice(JSONObject w) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "nickname", "mobile", "avatar", "star"}) v.put(k, w.get(k));
        v.put("teamer_level", AccountRoutes.named(levelName(w.getString("level"))));
        return v;
    }

    private static JSONArray page(List<JSONObject> all, long page, long limit) {
        JSONArray out = new JSONArray();
        for (long i = Math.max(0, (page - 1) * limit); i < all.size() && i < page * limit; i++) out.add(all.get((int) i));
        return out;
    }

    private JSONArray team(long segmentId) {
        JSONObject teams = d().getJSONObject("teams");
        if (teams.getJSONArray(String.valueOf(segmentId)) == null) teams.put(String.valueOf(segmentId), new JSONArray());
        return teams.getJSONArray(String.valueOf(segmentId));
    }

    private static JSONObject member(JSONArray team, long workerId) {
        for (int i = 0; i < team.size(); i++) {
            if (team.getJSONObject(i).getLongValue("id") == workerId) return team.getJSONObject(i);
        }
        return null;
    }

    private JSONObject project(String orderId) {
        JSONArray ps = s.data("projects").getJSONArray("projects");
        for (int i = 0; i < ps.size(); i++) {
            if (ps.getJSONObject(i).getString("id").equals(orderId)) return ps.getJSONObject(i);
        }
        return null;
    }

    /** The project's segment, or null. */
    private JSONObject segment(JSONObject p, long segmentId) {
        JSONArray gs = p == null ? new JSONArray() : p.getJSONArray("segments");
        for (int i = 0; i < gs.size(); i++) {
            if (gs.getJSONObject(i).getLongValue("id") == segmentId) return gs.getJSONObject(i);
        }
        return null;
    }

    private static boolean manager(JSONObject p, JSONObject u) {
        return p.getLongValue("foreman_id") == u.getLongValue("id") || p.getLongValue("supervisor_id") == u.getLongValue("id");
    }

    /** BeanProjectTeam list: each segment of the order with its workers. */
    private Object teamList(StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        JSONObject p = project(req.param("order_id"));
        if (p == null) return fail(402, "项目不存在");
        JSONArray out = new JSONArray();
        for (Object g : p.getJSONArray("segments")) {
            long id = ((JSONObject) g).getLongValue("id");
            String lv = ((JSONObject) g).getString("level");
            JSONObject seg = new JSONObject(true), level = new JSONObject(true);
            seg.put("id", id);
            seg.put("name", ((JSONObject) g).getString("name"));
            seg.put("service_type", d().getJSONObject("service_types").getString(lv));
            level.put("name", levelName(lv));
            level.put("alias", lv);
            seg.put("worker_level_detail", level);
            JSONArray list = new JSONArray();
            for (Object o : team(id)) {
                JSONObject t = (JSONObject) o, w = worker(t.getLongValue("id")), v = new JSONObject(true);
                v.put("id", w.get("id"));
                v.put("price", t.getString("price"));
                for (String k : new String[]{"nickname", "mobile", "avatar"}) v.put(k, w.get(k));
                v.put("step", t.getString("step"));
                v.put("star", w.get("star"));
                list.add(v);
            }
            seg.put("teamer_list", list);
            out.add(seg);
        }
        return ok(out);
    }

    /** Puts the worker on the segment, or sets the price of one already on it; a priced segment needs a price. */
    private Object assign(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        long segmentId = req.longParam("segment_id", 0), workerId = req.longParam("worker_id", 0);
        JSONObject p = project(req.param("order_id")), g = segment(p, segmentId), w = worker(workerId);
        if (g == null) return fail(402, "标段不存在");
        if (!manager(p, u)) return fail(403, "只有本项目的工长或监理可以安排工人");
        if (w == null) return fail(402, "工人不存在");
        if (!g.getString("level").equals(w.getString("level"))) return fail(402, "该工人不是" + levelName(g.getString("level")));
        String price = req.param("price");
        boolean priced = notEmpty(d().getJSONObject("service_types").getString(g.getString("level")));
        if (priced && (price == null || !price.matches("0*[1-9]\\d{0,8}"))) return fail(402, "请填写报价");
        JSONArray team = team(segmentId);
        JSONObject t = member(team, workerId);
        if (t != null && !"A".equals(t.getString("step"))) return fail(402, "工人已开工，不能更换");
        if (t == null) {
            t = new JSONObject(true);
            t.put("id", workerId);
            t.put("price", null);
            t.put("step", "A");
            team.add(t);
        }
        if (priced) t.put("price", String.valueOf(Long.parseLong(price)));
        JSONObject all = d().getJSONObject("cooperated");
        if (all.getJSONArray(u.getString("id")) == null) all.put(u.getString("id"), new JSONArray());
        if (!all.getJSONArray(u.getString("id")).toJavaList(Long.class).contains(workerId)) all.getJSONArray(u.getString("id")).add(workerId);
        return ok(null);
    }

    private Object remove(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        long segmentId = req.longParam("segment_id", 0);
        JSONObject p = project(req.param("order_id"));
        if (segment(p, segmentId) == null) return fail(402, "标段不存在");
        if (!manager(p, u)) return fail(402, "只有本项目的工长或监理可以移除工人");
        JSONObject t = member(team(segmentId), req.longParam("worker_id", 0));
        if (t == null) return fail(402, "该工人不在此标段");
        if (!"A".equals(t.getString("step"))) return fail(402, "工人已开工，不能移除");
        team(segmentId).remove(t);
        return ok(null);
    }

    /** The caller's cooperated workers of the level. */
    private Object cooperated(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONArray ids = d().getJSONObject("cooperated").getJSONArray(u.getString("id")), out = new JSONArray();
        String level = req.param("worker_level");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject w = worker(ids.getLongValue(i));
            if (w != null && (!notEmpty(level) || level.equals(w.getString("level")))) out.add(choice(w));
        }
        return ok(out);
    }

    private Object all(StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        JSONArray out = new JSONArray();
        for (Object w : page(workers(req.param("worker_level"), req.param("keyword")), req.longParam("page", 1), req.longParam("limit", 15))) {
            out.add(choice((JSONObject) w));
        }
        return ok(out);
    }

    /** BeanWorkerList pages (AllWorkerActivity, SearchWorkerActivity); work_type_id is the trade's place in users.json levels, -1 any. */
    private Object oldList(StubServer.Req req) {
        if (req.user() == null) return fail(401, "登录已失效，请重新登录");
        List<String> levels = new ArrayList<>(s.data("users").getJSONObject("levels").keySet());
        int type = (int) req.longParam("work_type_id", -1);
        JSONArray out = new JSONArray();
        for (Object o : page(workers(type >= 1 && type <= levels.size() ? levels.get(type - 1) : null, req.param("keyword")),
                req.longParam("page", 1), req.longParam("limit", 15))) {
            JSONObject w = (JSONObject) o, v = new JSONObject(true), avatar = w.getJSONObject("avatar");
            v.put("id", w.get("id"));
            v.put("realname", w.get("nickname"));
            v.put("type", levelName(w.getString("level")));
            v.put("avatar", avatar != null ? avatar : JSONObject.parseObject("{\"id\":null,\"url\":\"\"}"));
            v.put("star", w.get("star"));
            out.add(v);
        }
        return ok(out);
    }
}
