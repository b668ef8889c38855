package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for the wallet (data/wallet.json): wage orders not yet withdrawn (their sum is the
 * user's "wage"), one-key withdrawal of them all to Alipay, the withdrawal records and one
 * withdrawal's orders; the reward account (the user's "account"), its history, the WeChat binding
 * and the cash-out of the whole account to WeChat.
 */
class WalletRoutes {

    /** The least reward account that may be cashed out (RewardActivity checks the same). */
    static final BigDecimal MIN_CASH_OUT = new BigDecimal("20");

    final StubServer s;

    WalletRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        WalletRoutes w = new WalletRoutes(s);
        s.route("api/wage/order_list", w::orderList);
        s.route("api/wage/tixian", w::tixian);
        s.route("api/wage/wage_detail", w::wageRecords);
        s.route("api/wage/detail", w::wageDetail);
        s.route("api/reward/account", w::account);
        s.route("api/reward/history", w::history);
        s.route("api/reward/wx-binding", w::wxBinding);
        s.route("api/reward/bind-wx", w::bindWx);
        s.route("api/reward/cash-out", w::cashOut);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static BigDecimal money(String v) {
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /** The caller's wage orders not yet withdrawn, latest first. */
    List<JSONObject> pending(JSONObject u) {
        JSONArray all = s.data("wallet").getJSONArray("orders");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getLongValue("user_id") == u.getLongValue("id") && o.get("wage_id") == null) out.add(o);
        }
        out.sort((a, b) -> b.getString("end_at").compareTo(a.getString("end_at")));
        return out;
    }

    /** The full address of project orderId (data/projects.json), or null. */
    static String address(StubServer s, String orderId) {
        JSONArray projects = s.data("projects").getJSONArray("projects");
        for (int i = 0; i < projects.size(); i++) {
            JSONObject p = projects.getJSONObject(i);
            if (p.getString("id").equals(orderId)) return p.getString("address") + p.getString("detail_address");
        }
        return null;
    }

    /** WagesOrderBean: {detail_address (the project's), end_at, price}. */
    JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("id", o.get("id"));
        v.put("order_id", o.get("order_id"));
        v.put("detail_address", address(s, o.getString("order_id")));
        v.put("end_at", o.get("end_at"));
        v.put("price", o.get("price"));
        return v;
    }

    /** One page (page from 1, limit) of list. */
    static <T> List<T> page(StubServer.Req req, List<T> list) {
        long page = Math.max(1, req.longParam("page", 1)), limit = Math.max(1, req.longParam("limit", 15));
        int from = (int) Math.min(list.size(), (page - 1) * limit);
        return list.subList(from, (int) Math.min(list.size(), from + limit));
    }

    Object orderList(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONArray out = new JSONArray();
        for (JSONObject o : page(req, pending(u))) out.add(orderView(o));
        return ok(out);
    }

    /** Withdraws every pending wage order to the user's Alipay account as one withdrawal under review. */
    Object tixian(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        if (!AccountRoutes.notEmpty(u.getString("alipay"))) return fail(402, "请先绑定支付宝账号");
        List<JSONObject> orders = pending(u);
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray ids = new JSONArray();
        for (JSONObject o : orders) {
            sum = sum.add(money(o.getString("price")));
            ids.add(o.getLongValue("id"));
        }
        if (sum.signum() <= 0) return fail(402, "没有可提现的工钱");
        long wageId = s.newId();
        for (JSONObject o : orders) o.put("wage_id", wageId);
        JSONObject w = new JSONObject(true);
        w.put("wage_id", wageId);
        w.put("user_id", u.getLongValue("id"));
        w.put("money", sum.setScale(2).toPlainString());
        w.put("created_at", now());
        w.put("status", "wait");
        w.put("status_name", "审核中");
        w.put("reject_reason", null);
        w.put("orders", ids);
        s.data("wallet").getJSONArray("wages").add(0, w);
        u.put("wage", "0.00");
        return ok(recordView(w));
    }

    /** CashDrawedRecordBean: {wage_id, money, created_at, status, status_name, reject_reason}. */
    static JSONObject recordView(JSONObject w) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"wage_id", "money", "created_at", "status", "status_name", "reject_reason"}) v.put(k, w.get(k));
        return v;
    }

    /** The caller's withdrawals, latest first: {list (one page), sum (all not failed)}. */
    Object wageRecords(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONArray all = s.data("wallet").getJSONArray("wages");
        List<JSONObject> mine = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < all.size(); i++) {
            JSONObject w = all.getJSONObject(i);
            if (w.getLongValue("user_id") != u.getLongValue("id")) continue;
            mine.add(w);
            if (!"fail".equals(w.getString("status"))) sum = sum.add(money(w.getString("money")));
        }
        mine.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        JSONArray list = new JSONArray();
        for (JSONObject w : page(req, mine)) list.add(recordView(w));
        JSONObject d = new JSONObject(true);
        d.put("list", list);
        d.put("sum", sum);
        return ok(d);
    }

    /** One withdrawal of the caller: its orders, total, status and rejection. */
    Object wageDetail(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONObject wallet = s.data("wallet"), w = null;
        JSONArray wages = wallet.getJSONArray("wages"), orders = wallet.getJSONArray("orders");
        for (int i = 0; i < wages.size(); i++) {
            JSONObject x = wages.getJSONObject(i);
            if (x.getLongValue("wage_id") == req.longParam("wage_id", -1) && x.getLongValue("user_id") == u.getLongValue("id")) w = x;
        }
        if (w == null) return fail(402, "提现记录不存在");
        JSONArray list = new JSONArray(), ids = w.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            for (int j = 0; j < ids.size(); j++) {
                if (ids.getLongValue(j) == orders.getJSONObject(i).getLongValue("id")) list.add(orderView(orders.getJSONObject(i)));
            }
        }
        JSONObject d = recordView(w);
        d.put("total", w.getString("money"));
        d.put("list", list);
        return ok(d);
    }

    /** The caller's reward entry, made empty on first use. */
    JSONObject rewards(JSONObject u) {
        JSONObject all = s.data("wallet").getJSONObject("rewards");
        JSONObject r = all.getJSONObject(u.getString("id"));
        if (r == null) {
            r = new JSONObject(true);
            r.put("wx", null);
            r.put("history", new JSONArray());
            r.put("cashouts", new JSONArray());
            all.put(u.getString("id"), r);
        }
        return r;
    }

    /** RewardAccountBean: account (may be cashed out), total_account (all rewards), today_account. */
    Object account(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONArray history = rewards(u).getJSONArray("history");
        BigDecimal total = BigDecimal.ZERO, today = BigDecimal.ZERO;
        String day = now().substring(0, 10);
        for (int i = 0; i < history.size(); i++) {
            BigDecimal m = money(history.getJSONObject(i).getString("money"));
            total = total.add(m);
            if (history.getJSONObject(i).getString("created_at").startsWith(day)) today = today.add(m);
        }
        JSONObject d = new JSONObject(true);
        d.put("account", money(u.getString("account")).setScale(2).toPlainString());
        d.put("total_account", total.setScale(2).toPlainString());
        d.put("today_account", today.setScale(2).toPlainString());
        return ok(d);
    }

    /** BeanRewardHistory list: {money, reason, created_at}, latest first. */
    Object history(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        List<JSONObject> list = new ArrayList<>();
        JSONArray history = rewards(u).getJSONArray("history");
        for (int i = 0; i < history.size(); i++) list.add(history.getJSONObject(i));
        list.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        return ok(list);
    }

    /** The bound WeChat account {openid, unionid, nickname}, or {} when none. */
    Object wxBinding(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONObject wx = rewards(u).getJSONObject("wx");
        return ok(wx == null ? new JSONObject() : wx);
    }

    Object bindWx(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        if (!AccountRoutes.notEmpty(req.param("openid"))) return fail(402, "微信授权失败");
        JSONObject wx = new JSONObject(true);
        for (String k : new String[]{"openid", "unionid", "nickname"}) wx.put(k, req.param(k));
        rewards(u).put("wx", wx);
        return ok(wx);
    }

    /** Pays the whole reward account to the bound WeChat account. */
    Object cashOut(StubServer.Req req) {
        JSONObject u = req.user();
        if (u == null) return fail(401, "登录已失效，请重新登录");
        JSONObject r = rewards(u), wx = r.getJSONObject("wx");
        if (wx == null) return fail(402, "当前帐号尚未绑定微信");
        BigDecimal account = money(u.getString("account"));
        if (account.compareTo(MIN_CASH_OUT) < 0) return fail(402, "帐号余额不足" + MIN_CASH_OUT + "元，不可提现");
        JSONObject c = new JSONObject(true);
        c.put("money", account.setScale(2).toPlainString());
        c.put("nickname", wx.getString("nickname"));
        c.put("created_at", now());
        r.getJSONArray("cashouts").add(c);
        u.put("account", "0.00");
        return ok(c);
    }
}
