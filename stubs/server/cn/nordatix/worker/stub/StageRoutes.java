package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for a project's segments, their stages and national-standard items, the acceptance check
 * and the evaluations: api/order/segment-list, standard-content, standard-upload (the standard screens'
 * bind after an upload), standard-delete, check-list, acceptance-check, acceptance-check-all, evaluation.
 * Which segments a project has, their workers and schedule come from data/projects.json; data/stages.json
 * holds each segment kind's stages, items and check items, the states that differ from the default
 * (finished project or progress 1.00: accepted; else waiting for acceptance), the supervisor's seeded ticks
 * and the seeded evaluations. A segment's live state (photos, filled content, ticks, state, evaluations) is
 * built on first use from these and kept under "live" in the stages data. A segment progresses
 * No_Acceptance (photos, content, ticks) → No_Evaluation (all accepted by the supervisor) → Acceptance
 * (evaluated by the supervisor); only the supervisor ticks, accepts and evaluates.
 */
class StageRoutes {

    final StubServer s;
    /** Generated pictures (file ids) by name: each standard's picture, and "site" for the seeded site photos. */
    final Map<String, String> pictures = new HashMap<>();

    StageRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        StageRoutes r = new StageRoutes(s);
        s.route("api/order/segment-list", r::segments);
        s.route("api/order/standard-content", r::content);
        s.route("api/order/standard-upload", r::upload);
        s.route("api/order/standard-delete", r::delete);
        s.route("api/order/check-list", r::checks);
        s.route("api/order/acceptance-check", r::tick);
        s.route("api/order/acceptance-check-all", r::acceptAll);
        s.route("api/order/evaluation", r::evaluate);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The project of order_id if the caller takes part in it; else the failure reply in out[0]. */
    JSONObject project(StubServer.Req req, Object[] out) {
        JSONObject u = req.user();
        JSONArray all = s.data("projects").getJSONArray("projects");
        for (int i = 0; u != null && i < all.size(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!p.getString("id").equals(req.param("order_id"))) continue;
            if (ProjectRoutes.mySegments(p, u.getLongValue("id")) != null) return p;
            out[0] = fail(403, "您不是该项目的成员");
            return null;
        }
        out[0] = u == null ? fail(401, "登录已失效，请重新登录") : fail(402, "项目不存在");
        return null;
    }

    /** The live state of one segment of project p, built from the seed on first use. */
    JSONObject live(JSONObject p, JSONObject g) {
        JSONObject d = s.data("stages"), live = d.getJSONObject("live");
        if (live == null) d.put("live", live = new JSONObject());
        String id = g.getString("id");
        JSONObject seg = live.getJSONObject(id);
        if (seg != null) return seg;
        String state = d.getJSONObject("states").getString(id);
        if (state == null) {
            state = "Complete".equals(p.getString("status")) || g.getDoubleValue("progress") >= 1 ? "Acceptance" : "No_Acceptance";
        }
        boolean open = state.equals("No_Acceptance");
        JSONObject kind = d.getJSONObject("kinds").getJSONObject(g.getString("level"));
        int total = 0;
        for (Object st : kind.getJSONArray("stages")) total += ((JSONObject) st).getJSONArray("national").size();
        long pictured = open ? Math.round(g.getDoubleValue("progress") * total) : total, k = 0;
        JSONArray stages = new JSONArray();
        for (Object o : kind.getJSONArray("stages")) {
            JSONObject st = (JSONObject) o, stage = new JSONObject(true);
            JSONArray national = new JSONArray();
            for (Object n : st.getJSONArray("national")) {
                JSONObject t = (JSONObject) n, item = new JSONObject(true);
                item.put("id", g.getLongValue("id") * 100 + ++k);
                item.put("title", t.getString("title"));
                item.put("diy_content", t.getString("diy"));
                String filled = t.getString("diy");
                for (int b = 0; filled.contains("#?#"); b++) filled = filled.replaceFirst("#\\?#", "#" + (12 + 5 * b) + "#");
                item.put("my_content", k <= pictured && filled.contains("#") ? filled : null);
                item.put("standard_picture", picture("standard " + t.getString("title"), new Color(90, 140, 200)));
                item.put("my_picture", k <= pictured ? picture("site", new Color(200, 160, 90)) : new JSONObject());
                national.add(item);
            }
            stage.put("name", st.getString("name"));
            stage.put("national", national);
            stages.add(stage);
        }
        JSONArray items = new JSONArray(), checks = kind.getJSONArray("checks");
        int ticked = open ? d.getJSONObject("ticks").getIntValue(id) : checks.size();
        for (int i = 0; i < checks.size(); i++) {
            JSONObject item = new JSONObject(true), mine = new JSONObject(true);
            item.put("id", g.getLongValue("id") * 100 + 50 + i);
            item.put("content", checks.getString(i));
            mine.put("supervisor", i < ticked ? "Yes" : "No");
            mine.put("member", state.equals("Acceptance") ? "Yes" : "No");
            item.put("my_check", mine);
            items.add(item);
        }
        seg = new JSONObject(true);
        seg.put("complete", state);
        seg.put("stage", stages);
        seg.put("segment_item", items);
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end(g) * 1000));
        for (String who : new String[]{"member_comment", "foreman_comment", "worker_comment"}) {
            JSONObject c = new JSONObject(true);
            if (state.equals("Acceptance") && (!who.equals("worker_comment") || g.get("worker_id") != null)) {
                c.put("created_at", at);
                c.putAll(d.getJSONObject("comments").getJSONObject(who));
            }
            seg.put(who, c);
        }
        live.put(id, seg);
        return seg;
    }

    static long end(JSONObject g) {
        return System.currentTimeMillis() / 1000 + g.getLongValue("time") * 86400;
    }

    /** {id, url} of the generated picture of that name (made once per server). */
    JSONObject picture(String name, Color color) {
        String id = pictures.get(name);
        if (id == null) {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 160, 120);
            g.setColor(Color.WHITE);
            for (int i = 0; i < 5; i++) g.drawLine(0, 20 + i * 20, 160, 20 + i * 20);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "jpg", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            id = s.saveFile(out.toByteArray(), "image/jpeg");
            pictures.put(name, id);
        }
        JSONObject pic = new JSONObject(true);
        pic.put("id", id);
        pic.put("url", s.fileUrl(id));
        return pic;
    }

    /** The segment of project p whose id is segId, or null. */
    static JSONObject segment(JSONObject p, long segId) {
        JSONArray segments = p.getJSONArray("segments");
        for (int i = 0; i < segments.size(); i++) {
            if (segments.getJSONObject(i).getLongValue("id") == segId) return segments.getJSONObject(i);
        }
        return null;
    }

    /** The national item stage_standard_id of project p with its segment's live state in at[0]; or null. */
    JSONObject item(JSONObject p, long itemId, JSONObject[] at) {
        JSONObject g = segment(p, itemId / 100);
        if (g == null) return null;
        at[0] = live(p, g);
        for (Object st : at[0].getJSONArray("stage")) {
            for (Object n : ((JSONObject) st).getJSONArray("national")) {
                if (((JSONObject) n).getLongValue("id") == itemId) return (JSONObject) n;
            }
        }
        return null;
    }

    /** The project's segments with their stages and items, and the owner's evaluation of the project. */
    Object segments(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject p = project(req, out);
        if (p == null) return out[0];
        JSONArray list = new JSONArray();
        boolean done = true;
        for (Object o : p.getJSONArray("segments")) {
            JSONObject g = (JSONObject) o, seg = live(p, g), row = new JSONObject(true);
            String state = seg.getString("complete");
            done &= state.equals("Acceptance");
            String title = s.data("stages").getJSONObject("kinds").getJSONObject(g.getString("level")).getString("title");
            row.put("title", title);
            row.put("segment_id", g.getLongValue("id"));
            row.put("my_segment", new JSONObject());
            row.put("start_time", end(g) - 20 * 86400);
            row.put("end_time", end(g));
            row.put("overdue", g.getLongValue("time") < 0 && !state.equals("Acceptance") ? "Yes" : "No");
            row.put("complete", state);
            row.put("is_check", "Yes");
            row.put("worker_comment", g.get("worker_id") != null ? "Yes" : "No");
            JSONArray stages = new JSONArray();
            int all = 0, pictured = 0;
            for (Object x : seg.getJSONArray("stage")) {
                JSONObject st = (JSONObject) x, stage = new JSONObject(true);
                int n = 0;
                for (Object y : st.getJSONArray("national")) {
                    if (((JSONObject) y).getJSONObject("my_picture").get("id") != null) n++;
                }
                all += st.getJSONArray("national").size();
                pictured += n;
                stage.put("title", title);
                stage.put("name", st.get("name"));
                stage.put("complete", state);
                stage.put("progress", n);
                stage.put("national", st.get("national"));
                stages.add(stage);
            }
            NumberFormat percent = NumberFormat.getPercentInstance(Locale.US);
            percent.setMaximumFractionDigits(0);
            row.put("percent", percent.format(all == 0 ? 1 : (double) pictured / all));
            row.put("stage", stages);
            list.add(row);
        }
        JSONObject data = new JSONObject(true), owner = s.data("stages").getJSONObject("owner_comments").getJSONObject(p.getString("id"));
        data.put("payment_end_complete", done ? "Yes" : "No");
        data.put("member_name", p.getJSONObject("member").get("nickname"));
        data.put("member_avatar_url", p.getJSONObject("member").get("avatar"));
        data.put("score", owner == null ? null : p.get("score"));
        data.put("comment", owner == null ? null : owner.get("comment"));
        data.put("comment_at", owner == null ? null : owner.get("comment_at"));
        data.put("segment", list);
        return ok(data);
    }

    /** Fill-in content of an item: the item's template with a number in each blank, as "#12#". */
    Object content(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject p = project(req, out);
        if (p == null) return out[0];
        JSONObject[] at = new JSONObject[1];
        JSONObject item = item(p, req.longParam("stage_standard_id", 0), at);
        if (item == null) return fail(402, "国标项不存在");
        if (!at[0].getString("complete").equals("No_Acceptance")) return fail(402, "本阶段已验收，不能修改");
        String content = req.param("content");
        if (content == null || !content.contains("#")
                || !content.replaceAll("#\\d+(\\.\\d+)?#", "#?#").equals(item.getString("diy_content"))) {
            return fail(402, "请将信息填写完整再保存");
        }
        item.put("my_content", content);
        JSONObject saved = new JSONObject(true);
        saved.put("id", item.get("id"));
        saved.put("order_id", p.getString("id"));
        saved.put("stage_standard_id", item.getString("id"));
        saved.put("content", content);
        saved.put("my_standard_picture_id", item.getJSONObject("my_picture").getString("id"));
        saved.put("created_at", now());
        saved.put("updated_at", now());
        return ok(saved);
    }

    /** Binds an uploaded picture (my_standard_picture_id) to an item as the crew's site photo. */
    Object upload(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject p = project(req, out);
        if (p == null) return out[0];
        JSONObject[] at = new JSONObject[1];
        long itemId = req.longParam("stage_standard_id", 0), segId = req.longParam("segment_id", 0);
        JSONObject item = item(p, itemId, at);
        if (item == null || segId != 0 && segId != itemId / 100) return fail(402, "国标项不存在");
        if (!at[0].getString("complete").equals("No_Acceptance")) return fail(402, "本阶段已验收，不能更改照片");
        String file = req.param("my_standard_picture_id");
        if (file == null || !s.files.containsKey(file)) return fail(402, "图片不存在，请重新上传");
        JSONObject pic = new JSONObject(true);
        pic.put("id", file);
        pic.put("url", s.fileUrl(file));
        item.put("my_picture", pic);
        return ok(pic);
    }

    /** Removes an item's site photo. */
    Object delete(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject p = project(req, out);
        if (p == null) return out[0];
        JSONObject[] at = new JSONObject[1];
        JSONObject item = item(p, req.longParam("stage_standard_id", 0), at);
        if (item == null) return fail(402, "国标项不存在");
        if (!at[0].getString("complete").equals("No_Acceptance")) return fail(402, "本阶段已验收，不能删除照片");
        if (item.getJSONObject("my_picture").get("id") == null) return fail(402, "照片不存在");
        item.put("my_picture", new JSONObject());
        return ok(null);
    }

    /** The live state of segment_id of the caller's project, or the failure reply in out[0]. */
    JSONObject segmentOf(StubServer.Req req, Object[] out, long segId) {
        JSONObject p = project(req, out);
        if (p == null) return null;
        JSONObject g = segment(p, segId);
        if (g == null) out[0] = fail(402, "阶段不存在");
        return g == null ? null : live(p, g);
    }

    /** A segment's check items with both ticks, and the owner's, supervisor's and worker's evaluations. */
    Object checks(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject seg = segmentOf(req, out, req.longParam("segment_id", 0));
        if (seg == null) return out[0];
        JSONObject data = new JSONObject(true);
        for (String k : new String[]{"segment_item", "member_comment", "foreman_comment", "worker_comment"}) data.put(k, seg.get(k));
        return ok(data);
    }

    /** The supervisor ticks a check item, or takes the tick back. */
    Object tick(StubServer.Req req) {
        long checkId = req.longParam("check_id", 0);
        Object[] out = new Object[1];
        JSONObject seg = segmentOf(req, out, checkId / 100);
        if (seg == null) return out[0];
        if (!"supervisor".equals(req.user().getString("type"))) return fail(402, "只有监理可以验收");
        if (!seg.getString("complete").equals("No_Acceptance")) return fail(402, "本阶段已全部验收");
        for (Object o : seg.getJSONArray("segment_item")) {
            JSONObject item = (JSONObject) o, mine = item.getJSONObject("my_check");
            if (item.getLongValue("id") != checkId) continue;
            mine.put("supervisor", "Yes".equals(mine.getString("supervisor")) ? "No" : "Yes");
            return ok(item);
        }
        return fail(402, "验收项不存在");
    }

    /** The supervisor accepts the whole segment (every item ticked); it then waits for the evaluation. */
    Object acceptAll(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject seg = segmentOf(req, out, req.longParam("segment_id", 0));
        if (seg == null) return out[0];
        if (!"supervisor".equals(req.user().getString("type"))) return fail(402, "只有监理可以验收");
        if (!seg.getString("complete").equals("No_Acceptance")) return fail(402, "本阶段已全部验收");
        for (Object st : seg.getJSONArray("stage")) {
            for (Object n : ((JSONObject) st).getJSONArray("national")) {
                if (((JSONObject) n).getJSONObject("my_picture").get("id") == null) return fail(402, "必须上传所有验收照片才能验收");
            }
        }
        for (Object o : seg.getJSONArray("segment_item")) ((JSONObject) o).getJSONObject("my_check").put("supervisor", "Yes");
        seg.put("complete", "No_Evaluation");
        return ok(null);
    }

    /** The supervisor's evaluation of the foreman and, where the segment has one, of its worker (scores 0-10). */
    Object evaluate(StubServer.Req req) {
        Object[] out = new Object[1];
        JSONObject p = project(req, out), g = p == null ? null : segment(p, req.longParam("segment_id", 0));
        if (p == null) return out[0];
        if (g == null) return fail(402, "阶段不存在");
        JSONObject seg = live(p, g);
        if (!"supervisor".equals(req.user().getString("type"))) return fail(403, "只有监理可以评价");
        if (!seg.getString("complete").equals("No_Evaluation")) return fail(403, "本阶段不在待评价状态");
        String foreman = req.param("foreman_content"), worker = req.param("worker_content");
        long fs = req.longParam("foreman_score", -1), ws = req.longParam("worker_score", -1);
        boolean hasWorker = g.get("worker_id") != null;
        if (!hasWorker && worker != null && !worker.trim().isEmpty()) return fail(402, "未指定工人");
        if (foreman == null || foreman.trim().isEmpty() || hasWorker && (worker == null || worker.trim().isEmpty())) {
            return fail(403, "内容不能为空");
        }
        if (fs < 0 || fs > 10 || hasWorker && (ws < 0 || ws > 10)) return fail(403, "评分无效");
        seg.put("foreman_comment", comment(fs, foreman));
        if (hasWorker) seg.put("worker_comment", comment(ws, worker));
        seg.put("complete", "Acceptance");
        return ok(null);
    }

    static JSONObject comment(long score, String content) {
        JSONObject c = new JSONObject(true);
        c.put("created_at", now());
        c.put("score", score);
        c.put("content", content.trim());
        return c;
    }
}
