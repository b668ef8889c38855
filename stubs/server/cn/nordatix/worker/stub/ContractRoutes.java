package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for the foreman's electronic contracts (data/contracts.json): the list by step
 * ("Single": signed by the company only, "Both": signed by both) and keyword, the identity check,
 * the SMS code for sealing (printed on the console), the seal, the contract's H5 page and the
 * signed contract's PDF.
 */
class ContractRoutes {

    static final long CODE_TTL = 10 * 60 * 1000L;

    final StubServer s;
    final SecureRandom random = new SecureRandom();
    /** Seal codes by user id: {code, time issued}. */
    final Map<Long, Object[]> codes = new HashMap<>();

    ContractRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ContractRoutes c = new ContractRoutes(s);
        s.route("api/contract/list", c::list);
        s.route("api/contract/verify-user", c::verifyUser);
        s.route("captcha/bdf2f096b88ef4d6", c::code);
        s.route("api/contract/seal", c::seal);
        s.route("api/pdf/teamer_detail", c::page);
        s.route("api/pdf/contract", c::pdf);
    }

    JSONObject contract(String id) {
        JSONArray all = s.data("contracts").getJSONArray("contracts");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    /** The caller's contract with this id, or null. */
    JSONObject own(JSONObject u, String id) {
        JSONObject c = id == null ? null : contract(id);
        return c != null && c.getLongValue("user_id") == u.getLongValue("id") ? c : null;
    }

    /** The contract as BeanContract reads it; pdf only once both sides signed. */
    JSONObject view(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "step", "category"}) v.put(k, c.get(k));
        v.put("detail_address", WalletRoutes.address(s, c.getString("order_id")));
        v.put("created_at", c.get("created_at"));
        JSONObject pdf = null;
        if ("Both".equals(c.getString("step"))) {
            pdf = new JSONObject();
            pdf.put("url", s.baseUrl() + "/api/pdf/contract?contract_id=" + c.getString("id"));
        }
        v.put("pdf", pdf);
        return v;
    }

    /** The caller's contracts, newest first, of one step (all when empty) whose id or address holds the keyword. */
    Object list(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        String step = req.param("step"), keyword = req.param("keyword");
        JSONArray all = s.data("contracts").getJSONArray("contracts"), out = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getLongValue("user_id") != u.getLongValue("id")) continue;
            if (AccountRoutes.notEmpty(step) && !step.equals(c.getString("step"))) continue;
            JSONObject v = view(c);
            if (AccountRoutes.notEmpty(keyword) && !v.getString("id").contains(keyword)
                    && !String.valueOf(v.getString("detail_address")).contains(keyword)) continue;
            out.add(v);
        }
        return ok(out);
    }

    /** The name and ID number typed must be the caller's own; then the contract may be sealed. */
    Object verifyUser(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONObject c = own(u, req.param("contract_id"));
        if (c == null) return fail(402, "合同不存在");
        if (!"Single".equals(c.getString("step"))) return fail(402, "该合同已签署");
        String name = req.param("nickname"), card = req.param("card_no");
        if (name == null || !name.trim().equals(u.getString("nickname"))
                || card == null || !card.trim().equalsIgnoreCase(u.getString("card_no"))) {
            return fail(402, "姓名或身份证号码与账号信息不符");
        }
        c.put("verified", true);
        return ok(null);
    }

    /**
     * The seal code, asked by OrderValidateMobileActivity with the phone only in the RSA cookie "v"
     * (no private key here): it goes to the phone of the user that user_token names.
     */
    Object code(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        if (!AccountRoutes.notEmpty(req.cookies.get("v"))) return fail(403, "请求无效");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(u.getLongValue("id"), new Object[]{code, System.currentTimeMillis()});
        s.say("stub contract SMS code " + code + " for " + u.getString("mobile"));
        return ok(null);
    }

    /** Seals a verified contract with the live code sent to the caller's phone: both sides have signed. */
    Object seal(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONObject c = own(u, req.param("contract_id"));
        if (c == null) return fail(402, "合同不存在");
        if (!"Single".equals(c.getString("step"))) return fail(402, "该合同已签署");
        if (!c.getBooleanValue("verified")) return fail(402, "请先核实个人信息");
        if (!String.valueOf(u.getString("mobile")).equals(req.param("mobile"))) return fail(402, "手机号码与账号不符");
        Object[] issued = codes.get(u.getLongValue("id"));
        if (issued == null || !issued[0].equals(req.param("smscode"))
                || System.currentTimeMillis() - (Long) issued[1] > CODE_TTL) return fail(402, "验证码错误");
        codes.remove(u.getLongValue("id"));
        c.put("step", "Both");
        c.put("signed_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject d = new JSONObject(true);
        d.put("id", c.getString("id"));
        d.put("category_id", c.getJSONObject("category").getString("alias"));
        d.put("download_url", view(c).getJSONObject("pdf").getString("url"));
        return ok(d);
    }

    /** The contract's H5 page (contract_id, category_id = the category's alias). */
    Object page(StubServer.Req req) {
        JSONObject c = contract(String.valueOf(req.param("contract_id")));
        if (c == null || !c.getJSONObject("category").getString("alias").equals(req.param("category_id"))) {
            return new StubServer.Raw("<html><body><p>合同不存在</p></body></html>", "text/html; charset=UTF-8");
        }
        JSONObject d = s.data("contracts"), u = s.userById(c.getLongValue("user_id"));
        String title = esc(d.getJSONObject("categories").getString(c.getJSONObject("category").getString("alias")));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>合同编号：" + esc(c.getString("id")) + "</p><p>甲方：" + esc(d.getString("company"))
                + "</p><p>乙方（项目经理）：" + esc(u.getString("nickname")) + "，身份证号：" + esc(u.getString("card_no"))
                + "</p><p>项目地址：" + esc(WalletRoutes.address(s, c.getString("order_id"))) + "</p><p>合同金额：￥" + esc(c.getString("amount"))
                + "</p><p>" + ("Both".equals(c.getString("step")) ? "双方已签章，签署时间：" + esc(c.getString("signed_at")) : "甲方已签章，待乙方签署")
                + "</p></body></html>";
        return new StubServer.Raw(html, "text/html; charset=UTF-8");
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A one-page PDF of a contract signed by both sides. */
    Object pdf(StubServer.Req req) {
        JSONObject c = contract(String.valueOf(req.param("contract_id")));
        if (c == null || !"Both".equals(c.getString("step"))) return fail(402, "合同尚未签署");
        String text = "BT /F1 14 Tf 72 770 Td (Contract " + c.getString("id") + " - signed by both parties on "
                + c.getString("signed_at") + ") Tj 0 -24 Td (Amount: CNY " + c.getString("amount") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 5 0 R>>>>/Contents 4 0 R>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new StubServer.Raw(b.toString().getBytes(StandardCharsets.ISO_8859_1), "application/pdf");
    }
}
