package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for the account: SMS and voice codes (printed on the console in place of the SMS
 * gateway, with a picture check), login, register, user info, edit, verification, logout, sign-in,
 * and the province, city and service-city lists. Users live in data/users.json, places in
 * data/locations.json.
 */
class AccountRoutes {

    static final long CODE_TTL = 10 * 60 * 1000L, RESEND = 60 * 1000L;

    final StubServer s;
    final SecureRandom random = new SecureRandom();
    /** Issued codes by phone, or by the request's hash when the phone came only in the RSA cookie "v". */
    final Map<String, Object[]> codes = new HashMap<>();
    /** Last code request per phone (or "hashed" for requests whose phone is hidden). */
    final Map<String, Long> lastAsk = new HashMap<>();
    /** Picture check codes by their cookie captcha_sid. */
    final Map<String, String> pictures = new HashMap<>();
    /** Times of wrong codes per phone. */
    final Map<String, List<Long>> misses = new HashMap<>();
    /** The users data these codes belong to: after a reset (a new object) they are dropped. */
    JSONObject seen;

    AccountRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AccountRoutes a = new AccountRoutes(s);
        s.route("api/user/sms-code", req -> a.fresh().code(req, false));
        s.route("api/user/voice-code", req -> a.fresh().code(req, true));
        s.route("api/user/captcha", req -> a.fresh().picture(req));
        s.route("api/user/login", req -> a.fresh().login(req));
        s.route("api/user/register", req -> a.fresh().register(req));
        s.route("api/user/info", a::info);
        s.route("api/user/edit", a::edit);
        s.route("api/user/auth", a::auth);
        s.route("api/user/logout", a::logout);
        s.route("api/user/signin", a::signin);
        s.route("api/location/list", a::locations);
        s.route("api/location/scity", a::serviceCities);
    }

    /** This, with the codes, picture checks and misses forgotten when the data was reset. */
    AccountRoutes fresh() {
        if (seen != s.data("users")) {
            seen = s.data("users");
            codes.clear();
            lastAsk.clear();
            pictures.clear();
            misses.clear();
        }
        return this;
    }

    /**
     * SMS or voice code. The SMS screens send a hash as "mobile" and the phone only RSA-encrypted in
     * the cookie "v" (no private key here), so such a code is kept under the hash and taken by the
     * first login or register that types it. A second request within 60 s needs the picture code.
     */
    Object code(StubServer.Req req, boolean voice) {
        String mobile = req.param("mobile");
        boolean phone = mobile != null && mobile.matches("1\\d{10}");
        if (mobile == null || mobile.isEmpty() || voice && !phone) {
            return voice ? fail(403, "手机号码格式不正确") : fail(402, "手机号码格式不正确");
        }
        String who = phone ? mobile : "hashed";
        long now = System.currentTimeMillis();
        Long last = lastAsk.get(who);
        if (last != null && now - last < RESEND) {
            String pic = req.param("pic_code");
            if (pic == null || pic.isEmpty()) return fail(444, "操作过于频繁，请输入图片验证码");
            String sid = req.cookies.get("captcha_sid");
            if (sid == null || !pic.equalsIgnoreCase(pictures.get(sid))) return fail(403, "图片验证码错误");
            pictures.remove(sid);
        }
        lastAsk.put(who, now);
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, new Object[]{code, now});
        s.say("stub " + (voice ? "voice" : "SMS") + " code " + code + " for "
                + (phone ? mobile : "the phone in cookie v (request " + mobile + ")"));
        return ok(null);
    }

    /** The picture check: a PNG of 4 digits, its code kept under a new cookie captcha_sid. */
    Object picture(StubServer.Req req) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        String sid = UUID.randomUUID().toString().replace("-", "");
        pictures.put(sid, code);
        req.setCookie("captcha_sid", sid);
        s.say("stub picture code " + code);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        // Seven-segment digits: no font needed in a headless JVM.
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] box = {{0, 0, 14, 3}, {11, 0, 3, 14}, {11, 14, 3, 14}, {0, 25, 14, 3}, {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 13, 14, 3}};
        g.setColor(new Color(40, 60, 120));
        for (int d = 0; d < 4; d++) {
            int x = 12 + d * 22, y = 6 + random.nextInt(5), bits = seg[code.charAt(d) - '0'];
            for (int b = 0; b < 7; b++) {
                if ((bits >> b & 1) != 0) g.fillRect(x + box[b][0], y + box[b][1], box[b][2], box[b][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw(out.toByteArray(), "image/png");
    }

    /** Null when code is a live code issued for mobile (then used up), else the refusal. */
    JSONObject checkCode(String mobile, String code) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail(402, "手机号码格式不正确");
        long now = System.currentTimeMillis();
        List<Long> miss = misses.get(mobile);
        if (miss == null) misses.put(mobile, miss = new ArrayList<>());
        for (Iterator<Long> it = miss.iterator(); it.hasNext(); ) {
            if (now - it.next() > CODE_TTL) it.remove();
        }
        if (miss.size() >= 5) return fail(445, "验证码错误次数过多，请10分钟后再试");
        for (Iterator<Map.Entry<String, Object[]>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object[]> e = it.next();
            boolean mine = e.getKey().equals(mobile) || !e.getKey().matches("1\\d{10}");
            if (mine && e.getValue()[0].equals(code) && now - (Long) e.getValue()[1] < CODE_TTL) {
                it.remove();
                miss.clear();
                return null;
            }
        }
        miss.add(now);
        return fail(402, "验证码错误");
    }

    JSONObject userByMobile(String mobile) {
        for (int i = 0; i < s.users().size(); i++) {
            if (mobile.equals(s.users().getJSONObject(i).getString("mobile"))) return s.users().getJSONObject(i);
        }
        return null;
    }

    JSONObject newUser(String mobile, String type, String level) {
        JSONObject u = new JSONObject(true);
        u.put("id", s.newId());
        u.put("mobile", mobile);
        u.put("type", type);
        u.put("level", level);
        u.put("auth", "No");
        u.put("account", "0.00");
        u.put("wage", "0.00");
        s.users().add(u);
        return u;
    }

    /** Login by phone and code; the first login of a phone creates its user. */
    Object login(StubServer.Req req) {
        String mobile = req.param("mobile");
        JSONObject refused = checkCode(mobile, req.param("smsvcode"));
        if (refused != null) return refused;
        JSONObject u = userByMobile(mobile);
        if (u == null) u = newUser(mobile, null, null);
        if (u.getString("token") == null) u.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(view(s, u, true));
    }

    Object register(StubServer.Req req) {
        String mobile = req.param("mobile"), type = req.param("type"), level = req.param("level");
        String bad = badTrade(type, level);
        if (bad != null) return fail(402, bad);
        if (mobile != null && userByMobile(mobile) != null) return fail(402, "该手机号已注册，请直接登录");
        JSONObject refused = checkCode(mobile, req.param("smsvcode"));
        if (refused != null) return refused;
        JSONObject u = newUser(mobile, type, "worker".equals(type) ? level : null);
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(view(s, u, true));
    }

    String badTrade(String type, String level) {
        JSONObject d = s.data("users");
        if (type == null || !d.getJSONObject("types").containsKey(type)) return "请选择工种";
        if ("worker".equals(type) && (level == null || !d.getJSONObject("levels").containsKey(level))) return "请选择工种";
        return null;
    }

    /** The caller's profile, or (teamer_id) another user's without the token. */
    Object info(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        review(u);
        long id = req.longParam("teamer_id", u.getLongValue("id"));
        JSONObject other = s.userById(id);
        if (other == null) return fail(402, "用户不存在");
        return ok(view(s, other, other == u));
    }

    /** Saves the fields sent; the identity form (card_no) sends the user to review. */
    Object edit(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        String phone = req.param("phone"), type = req.param("type");
        if (notEmpty(phone)) {
            if (!phone.matches("1\\d{10}")) return fail(402, "手机号码格式不正确");
            JSONObject owner = userByMobile(phone);
            if (owner != null && owner != u) return fail(402, "该手机号已被使用");
        }
        for (String f : new String[]{"avatar_id", "picture_id"}) {
            if (notEmpty(req.param(f)) && !s.files.containsKey(req.param(f))) return fail(402, "图片不存在，请重新上传");
        }
        if (notEmpty(type)) {
            String bad = badTrade(type, req.param("level"));
            if (bad != null) return fail(402, bad);
        }
        String card = req.param("card_no");
        if (card != null && !card.matches("\\d{15}|\\d{17}[\\dXx]")) return fail(402, "身份证号码格式不正确");
        Integer province = intParam(req, "province_id"), city = intParam(req, "city_id");
        if (province != null && place(s, province) == null || city != null && place(s, city) == null) return fail(402, "服务区域不存在");
        if (notEmpty(phone)) u.put("mobile", phone);
        for (String f : new String[]{"nickname", "alipay", "avatar_id", "picture_id"}) {
            if (notEmpty(req.param(f))) u.put(f, req.param(f));
        }
        if (notEmpty(type)) {
            u.put("type", type);
            u.put("level", "worker".equals(type) ? req.param("level") : null);
        }
        if (province != null) u.put("province_id", province);
        if (city != null) u.put("city_id", city);
        if (card != null) {
            u.put("card_no", card.toUpperCase());
            u.put("auth", "Wait");
            u.put("auth_reason", null);
            u.put("review_at", System.currentTimeMillis() + 1000L * Integer.getInteger("stub.review", 5));
        }
        return ok(view(s, u, true));
    }

    /** Verification state: the profile with the ID number masked. */
    Object auth(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        review(u);
        JSONObject v = view(s, u, true);
        String card = u.getString("card_no");
        if (card != null && card.length() > 11) v.put("card_no", card.substring(0, 3) + "********" + card.substring(11));
        return ok(v);
    }

    /**
     * The review of a submitted identity form, done when its time (review_at, -Dstub.review seconds
     * after the submission, default 5) has come: a named user with a valid ID number (idValid)
     * passes, otherwise it is refused with a reason. Seeded "Wait" users have no review_at and wait.
     */
    void review(JSONObject u) {
        if (!"Wait".equals(u.getString("auth")) || u.getLong("review_at") == null
                || System.currentTimeMillis() < u.getLongValue("review_at")) return;
        u.remove("review_at");
        boolean good = notEmpty(u.getString("nickname")) && idValid(u.getString("card_no"));
        u.put("auth", good ? "Yes" : "No");
        u.put("auth_reason", good ? null : "身份证号码有误，请核对后重新提交");
    }

    /** An 18-digit number with its check digit right, or a 15-digit one (those have none). */
    static boolean idValid(String id) {
        if (id != null && id.matches("\\d{15}")) return true;
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    Object logout(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        u.remove("token");
        return ok(null);
    }

    /** Daily sign-in with the place: one per user per day. */
    Object signin(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray signins = u.getJSONArray("signins");
        if (signins == null) u.put("signins", signins = new JSONArray());
        for (int i = 0; i < signins.size(); i++) {
            if (signins.getJSONObject(i).getString("created_at").startsWith(day)) return fail(402, "今天已经签到过了");
        }
        JSONObject sign = new JSONObject(true);
        sign.put("id", s.newId());
        sign.put("address", req.param("address"));
        sign.put("lng", req.param("lng"));
        sign.put("lat", req.param("lat"));
        sign.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        signins.add(sign);
        return ok(sign);
    }

    /** Provinces (no pid) or the cities of province pid: [{id, pid, name, prefix}]. */
    Object locations(StubServer.Req req) {
        long pid = req.longParam("pid", 0);
        JSONArray out = new JSONArray();
        JSONArray provinces = s.data("locations").getJSONArray("provinces");
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            if (pid == 0) {
                out.add(item(p, 0));
            } else if (p.getLongValue("id") == pid) {
                JSONArray cities = p.getJSONArray("cities");
                for (int j = 0; j < cities.size(); j++) out.add(item(cities.getJSONObject(j), pid));
            }
        }
        return ok(out);
    }

    static JSONObject item(JSONObject place, long pid) {
        JSONObject o = new JSONObject(true);
        o.put("id", place.getIntValue("id"));
        o.put("pid", pid);
        o.put("name", place.getString("name"));
        o.put("prefix", place.getString("prefix"));
        return o;
    }

    /** The cities served: [{id, name}]. */
    Object serviceCities(StubServer.Req req) {
        JSONArray out = new JSONArray();
        JSONArray ids = s.data("locations").getJSONArray("service_cities");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject c = place(s, ids.getIntValue(i));
            JSONObject o = new JSONObject(true);
            o.put("id", c.getIntValue("id"));
            o.put("name", c.getString("name"));
            out.add(o);
        }
        return ok(out);
    }

    /** The province or city with this id, or null. */
    static JSONObject place(StubServer s, int id) {
        JSONArray provinces = s.data("locations").getJSONArray("provinces");
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            if (p.getIntValue("id") == id) return p;
            JSONArray cities = p.getJSONArray("cities");
            for (int j = 0; j < cities.size(); j++) {
                if (cities.getJSONObject(j).getIntValue("id") == id) return cities.getJSONObject(j);
            }
        }
        return null;
    }

    /** The user as the app reads it (UserInfosBean / NBeanUser); the token only for its owner. */
    static JSONObject view(StubServer s, JSONObject u, boolean withToken) {
        JSONObject d = s.data("users"), v = new JSONObject(true);
        for (String k : new String[]{"id", "mobile", "nickname", "card_no", "type", "level", "auth", "auth_reason",
                "account", "wage", "alipay", "province_id", "city_id"}) {
            v.put(k, u.get(k));
        }
        v.put("realname", u.getString("nickname"));
        v.put("teamer_type", named(d.getJSONObject("types").getString(String.valueOf(u.getString("type")))));
        v.put("teamer_level", named(d.getJSONObject("levels").getString(String.valueOf(u.getString("level")))));
        v.put("avatar", file(s, u.getString("avatar_id")));
        v.put("card", file(s, u.getString("picture_id")));
        JSONObject province = u.getInteger("province_id") == null ? null : place(s, u.getIntValue("province_id"));
        JSONObject city = u.getInteger("city_id") == null ? null : place(s, u.getIntValue("city_id"));
        v.put("province_name", province == null ? null : province.getString("name"));
        v.put("city_name", city == null ? null : city.getString("name"));
        v.put("token", withToken ? u.getString("token") : null);
        return v;
    }

    static JSONObject named(String name) {
        if (name == null) return null;
        JSONObject o = new JSONObject();
        o.put("name", name);
        return o;
    }

    static JSONObject file(StubServer s, String id) {
        if (id == null) return null;
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("url", s.fileUrl(id));
        return o;
    }

    static Integer intParam(StubServer.Req req, String name) {
        String v = req.param(name);
        return notEmpty(v) && v.matches("\\d+") ? Integer.valueOf(v) : null;
    }

    static boolean notEmpty(String v) {
        return v != null && !v.isEmpty();
    }
}
