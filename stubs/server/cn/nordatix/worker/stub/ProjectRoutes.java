package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for the project lists: api/order/project-list (the projects that the caller takes part in,
 * by status or all, paged by page and limit) and api/order/project-search (the same, matched by a keyword
 * against the address and the owner's name and phone). Projects live in data/projects.json: the foreman
 * and supervisor by user id, each segment (id ORDER*10+n) with its worker, progress and days left.
 * A row is built as NBeanProject reads it; a finished project ("Complete" in the data and the status
 * filter) shows the status "Completed" that the list adapters check.
 */
class ProjectRoutes {

    static void register(StubServer s) {
        s.route("api/order/project-list", req -> list(s, req, ""));
        s.route("api/order/project-search", req -> list(s, req, req.param("keyword") == null ? "" : req.param("keyword")));
    }

    static Object list(StubServer s, StubServer.Req req, String keyword) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        String status = req.param("status");
        long limit = req.longParam("limit", 15), skip = (req.longParam("page", 1) - 1) * limit;
        JSONArray all = s.data("projects").getJSONArray("projects"), rows = new JSONArray();
        for (int i = 0; i < all.size() && rows.size() < limit; i++) {
            JSONObject p = all.getJSONObject(i), member = p.getJSONObject("member");
            JSONArray mine = mySegments(p, u.getLongValue("id"));
            if (mine == null || status != null && !status.isEmpty() && !status.equals(p.getString("status"))
                    || !(p.getString("address") + "\n" + member.getString("nickname") + "\n" + member.getString("mobile")).contains(keyword)
                    || skip-- > 0) continue;
            rows.add(row(s, p, mine));
        }
        return ok(rows);
    }

    /** The caller's segments: all of them for the project's foreman or supervisor, else those they work on; null if none. */
    static JSONArray mySegments(JSONObject p, long uid) {
        boolean lead = p.getLongValue("foreman_id") == uid || p.getLongValue("supervisor_id") == uid;
        JSONArray segments = p.getJSONArray("segments"), mine = new JSONArray();
        for (int i = 0; i < segments.size(); i++) {
            JSONObject g = segments.getJSONObject(i);
            if (!lead && g.getLongValue("worker_id") != uid) continue;
            JSONObject m = new JSONObject(true);
            m.put("segment_id", g.get("id"));
            m.put("name", g.get("name"));
            m.put("progress", g.get("progress"));
            m.put("time", g.get("time"));
            mine.add(m);
        }
        return mine.isEmpty() ? null : mine;
    }

    static JSONObject row(StubServer s, JSONObject p, JSONArray mine) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"id", "address", "detail_address", "new_step", "new_step_name", "score", "cover",
                "teamer_designer", "member"}) {
            r.put(k, p.get(k));
        }
        r.put("status", "Complete".equals(p.getString("status")) ? "Completed" : p.getString("status"));
        r.put("teamer_foreman", person(s, p.getLongValue("foreman_id")));
        r.put("teamer_supervisor", person(s, p.getLongValue("supervisor_id")));
        JSONObject levels = s.data("users").getJSONObject("levels");
        JSONArray segments = p.getJSONArray("segments"), workers = new JSONArray();
        for (int i = 0; i < segments.size(); i++) {
            JSONObject g = segments.getJSONObject(i), w = new JSONObject(true);
            w.put("id", g.getLongValue("worker_id"));
            w.put("segment_id", g.get("id"));
            w.put("worker_level", g.get("level"));
            w.put("worker_level_name", levels.get(g.getString("level")));
            workers.add(w);
        }
        r.put("worker", workers);
        r.put("my_segment", mine);
        return r;
    }

    /** A team member as the list shows them: name, phone and avatar from the user's profile. */
    static JSONObject person(StubServer s, long id) {
        JSONObject u = s.userById(id);
        if (u == null) return null;
        JSONObject o = new JSONObject(true);
        o.put("nickname", u.get("nickname"));
        o.put("mobile", u.get("mobile"));
        o.put("avatar", AccountRoutes.file(s, u.getString("avatar_id")));
        return o;
    }
}
