package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for site photos, kept per segment in data/photos.json: GET api/scene/picture-list (a segment's
 * photos, newest first, as [{"id","url","picture_id","created_at"}]), POST api/scene/post-picture (binds
 * uploaded picture_ids to an order's segment, also as the bind that ScenePhotoActivity builds) and POST
 * api/scene/delete-picture (id). Seed entries are dated by "day" (days before the data is loaded) and "time".
 */
class SceneRoutes {

    static void register(final StubServer s) {
        s.route("api/scene/picture-list", req -> {
            if (req.user() == null) return fail(401, "登录已失效，请重新登录");
            JSONArray out = new JSONArray();
            for (Object o : dated(s, "photos")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("order_id").equals(req.param("order_id")) && p.getLongValue("segment_id") == req.longParam("segment_id", 0)) {
                    JSONObject v = new JSONObject(true);
                    v.put("id", p.get("id"));
                    v.put("url", s.fileUrl(p.getString("picture_id")));
                    v.put("picture_id", p.get("picture_id"));
                    v.put("created_at", p.get("created_at"));
                    out.add(v);
                }
            }
            newestFirst(out);
            return ok(out);
        });
        s.route("api/scene/post-picture", req -> {
            if (req.user() == null) return fail(401, "登录已失效，请重新登录");
            String bad = segmentProblem(req);
            if (bad != null) return fail(402, bad);
            if (req.params("picture_ids").isEmpty()) return fail(402, "请先上传照片");
            for (String id : req.params("picture_ids")) {
                if (!s.files.containsKey(id)) return fail(402, "照片不存在，请重新上传");
            }
            for (String id : req.params("picture_ids")) {
                JSONObject p = new JSONObject(true);
                p.put("id", s.newId());
                p.put("order_id", req.param("order_id"));
                p.put("segment_id", req.longParam("segment_id", 0));
                p.put("picture_id", id);
                p.put("created_at", now());
                dated(s, "photos").add(p);
            }
            return ok(null);
        });
        s.route("api/scene/delete-picture", req -> {
            if (req.user() == null) return fail(401, "登录已失效，请重新登录");
            JSONArray photos = dated(s, "photos");
            for (int i = 0; i < photos.size(); i++) {
                if (photos.getJSONObject(i).getString("id").equals(req.param("id"))) {
                    photos.remove(i);
                    return ok(null);
                }
            }
            return fail(402, "照片不存在");
        });
    }

    /** Why order_id and segment_id do not name a segment of an order (segments are ORDER*10+n), or null. */
    static String segmentProblem(StubServer.Req req) {
        String order = req.param("order_id");
        long segment = req.longParam("segment_id", 0);
        if (order == null || !order.matches("\\d{1,9}") || segment / 10 != Long.parseLong(order) || segment % 10 == 0) {
            return "订单或环节不存在";
        }
        return null;
    }

    /**
     * The list under key AREA in data/AREA.json. On first use each seed entry gets its created_at from "day" and
     * "time", and the files it names ("picture_id", or "file" in its "pictures") are served as generated images.
     */
    static JSONArray dated(StubServer s, String area) {
        JSONArray list = s.data(area).getJSONArray(area);
        for (Object o : list) {
            JSONObject e = (JSONObject) o;
            if (e.containsKey("day")) {
                long at = new Date().getTime() - e.getLongValue("day") * 24 * 3600 * 1000L;
                e.put("created_at", new SimpleDateFormat("yyyy-MM-dd ").format(new Date(at)) + e.remove("time"));
                e.remove("day");
                seedFile(s, e.getString("picture_id"));
                for (Object pic : e.containsKey("pictures") ? e.getJSONArray("pictures") : new JSONArray()) {
                    seedFile(s, ((JSONObject) pic).getString("file"));
                }
            }
        }
        return list;
    }

    /** Sorts entries by created_at, then id, newest first. */
    static void newestFirst(JSONArray list) {
        list.sort((a, b) -> {
            int c = ((JSONObject) b).getString("created_at").compareTo(((JSONObject) a).getString("created_at"));
            return c != 0 ? c : Long.compare(((JSONObject) b).getLongValue("id"), ((JSONObject) a).getLongValue("id"));
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Serves a small generated photo (a coloured frame) under a seed's file id, unless a file is there already. */
    static void seedFile(StubServer s, String id) {
        if (id == null || s.files.containsKey(id)) return;
        try {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((id.hashCode() % 360) / 360f, 0.3f, 0.8f));
            g.fillRect(0, 0, 160, 120);
            g.setColor(Color.DARK_GRAY);
            g.drawString(id, 10, 110);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            s.files.put(id, new StubServer.Raw(out.toByteArray(), "image/png"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
