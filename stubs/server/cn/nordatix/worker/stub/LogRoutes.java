package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for supervisor logs, one per segment and day, kept in data/logs.json: GET api/supervisor-log/list
 * (a segment's logs, newest first, as [{"id","content","created_at","picture_list":[{"id","picture":{"url"}}]}]),
 * POST api/supervisor-log/post-log (log_id 0 creates today's log, else updates that log's content; picture_ids
 * are uploaded files added to it; a post with no order_id, as the editor's photo bind sends, changes nothing)
 * and POST api/supervisor-log/delete-picture (id: a log picture, or an uploaded file not yet in a log).
 * Only supervisors write.
 */
class LogRoutes {

    static void register(final StubServer s) {
        s.route("api/supervisor-log/list", req -> {
            if (req.user() == null) return fail(401, "登录已失效，请重新登录");
            JSONArray out = new JSONArray();
            for (Object o : SceneRoutes.dated(s, "logs")) {
                JSONObject log = (JSONObject) o;
                if (log.getString("order_id").equals(req.param("order_id")) && log.getLongValue("segment_id") == req.longParam("segment_id", 0)) {
                    JSONObject v = new JSONObject(true);
                    v.put("id", log.get("id"));
                    v.put("content", log.get("content"));
                    v.put("created_at", log.get("created_at"));
                    JSONArray pics = new JSONArray();
                    for (Object p : log.getJSONArray("pictures")) {
                        JSONObject pic = new JSONObject(true);
                        pic.put("id", ((JSONObject) p).get("id"));
                        pic.put("picture", new JSONObject().fluentPut("url", s.fileUrl(((JSONObject) p).getString("file"))));
                        pics.add(pic);
                    }
                    v.put("picture_list", pics);
                    out.add(v);
                }
            }
            SceneRoutes.newestFirst(out);
            return ok(out);
        });
        s.route("api/supervisor-log/post-log", req -> {
            String bad = writer(req);
            if (bad != null) return fail(bad.startsWith("登录") ? 401 : 402, bad);
            if (req.param("order_id") == null) return ok(null);
            if ((bad = SceneRoutes.segmentProblem(req)) != null) return fail(402, bad);
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) return fail(402, "请填写日志内容");
            List<String> ids = req.params("picture_ids");
            for (String id : ids) {
                if (!s.files.containsKey(id) || pictureOf(s, id, "file") != null) return fail(402, "照片不存在，请重新上传");
            }
            JSONObject log = null;
            long logId = req.longParam("log_id", 0);
            for (Object o : SceneRoutes.dated(s, "logs")) {
                JSONObject l = (JSONObject) o;
                boolean same = l.getString("order_id").equals(req.param("order_id")) && l.getLongValue("segment_id") == req.longParam("segment_id", 0);
                if (logId == 0 && same && l.getString("created_at").startsWith(SceneRoutes.now().substring(0, 10))) {
                    return fail(402, "今天的日志已经上传，请编辑今天的日志");
                }
                if (logId != 0 && same && l.getLongValue("id") == logId) log = l;
            }
            if (logId != 0 && log == null) return fail(402, "日志不存在");
            if (log == null) {
                log = new JSONObject(true);
                log.put("id", s.newId());
                log.put("order_id", req.param("order_id"));
                log.put("segment_id", req.longParam("segment_id", 0));
                log.put("created_at", SceneRoutes.now());
                log.put("pictures", new JSONArray());
                SceneRoutes.dated(s, "logs").add(log);
            }
            log.put("content", content);
            for (String id : ids) {
                log.getJSONArray("pictures").add(new JSONObject(true).fluentPut("id", s.newId()).fluentPut("file", id));
            }
            return ok(null);
        });
        s.route("api/supervisor-log/delete-picture", req -> {
            String bad = writer(req);
            if (bad != null) return fail(bad.startsWith("登录") ? 401 : 402, bad);
            String id = req.param("id");
            JSONObject[] at = pictureOf(s, id, "id");
            if (at != null) {
                at[0].getJSONArray("pictures").remove(at[1]);
            } else if (id == null || !s.files.containsKey(id) || pictureOf(s, id, "file") != null) {
                return fail(402, "照片不存在");
            }
            return ok(null);
        });
    }

    /** Why the caller may not write logs, or null for a supervisor. */
    static String writer(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return "登录已失效，请重新登录";
        return "supervisor".equals(u.getString("type")) ? null : "只有监理可以填写监理日志";
    }

    /** The log holding the picture whose KEY ("id" or "file") is value, and that picture; null if none. */
    static JSONObject[] pictureOf(StubServer s, String value, String key) {
        for (Object o : SceneRoutes.dated(s, "logs")) {
            for (Object p : ((JSONObject) o).getJSONArray("pictures")) {
                if (((JSONObject) p).getString(key).equals(value)) return new JSONObject[]{(JSONObject) o, (JSONObject) p};
            }
        }
        return null;
    }
}
