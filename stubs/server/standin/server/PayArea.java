/*
 * Each BFF path goes through on, which reads parameters with BffArea.params and turns a BffError
 * into a failure reply; legacy paths go through legacy, which reads plain query parameters. Both
 * kinds share the static orders and charged maps, so a legacy order can be queried on
 * /v1/pay/trade/status and the other way round. Only the reportcharge paths add to charged; order
 * creation does not. The age comes from the request's own age parameter, and a missing or
 * unparsable age counts as 0, which is never over, while unparsable money counts as 0 yuan.
 * Example: age 12, 190 yuan charged, money 12 gives 202 > 200, so checkcharge answers limit 1.
 */
package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the BFF pay back end (billing is not rebuilt). Orders are created from what was asked and kept
 * in memory; every order stays unpaid (status 0) unless a test marks it paid with {@link #markPaid}. A minor's
 * charges count against a monthly limit of {@link #MINOR_MONTH_LIMIT} yuan (under 8: no charge at all); a
 * charge over it is refused: limit 1 on the check, code 1318 with the youth-charge details on order creation.
 * Requests are signed and encrypted as BffArea checks them; a request without nid and token answers 1012. The
 * legacy charge paths ({@link #registerLegacy}) share the orders and limits.
 */
public final class PayArea {
    static final int MINOR_MONTH_LIMIT = 200;
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Yuan charged (reported) per nid. */
    private static final Map<String, Double> charged = new ConcurrentHashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong(1);

    private PayArea() {}

    /** What a test's own call does in place of a real payment. */
    public static void markPaid(String orderId) throws Exception {
        JSONObject order = orders.get(orderId);
        if (order != null) order.put("status", 1);
    }

    static void register(StandInServer s) {
        registerLegacy(s);
        on(s, "/v1/pay/init", p -> ok(new JSONObject().put("pay_env", "debug").put("currencies", new JSONArray())));
        on(s, "/v1/pay/products", p -> {
            String nid = p.get("nid");
            if (nid == null) return login();
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                int yuan = i * 6;
                list.put(new JSONObject().put("product_id", p.get("shelf_id") + "-" + i).put("name", yuan * 10 + " gems")
                        .put("money", String.format("%d.00", yuan)).put("currency", "CNY"));
            }
            return ok(new JSONObject().put("shelf_id", p.get("shelf_id")).put("zone_id", p.get("zone_id"))
                    .put("products", list));
        });
        on(s, "/v1/pay/payway", p -> ok(new JSONObject().put("pay_msg", new JSONArray()
                .put(new JSONObject().put("name", "支付宝").put("charge_type", "3").put("show", true))
                .put(new JSONObject().put("name", "微信").put("charge_type", "55").put("show", true)))));
        on(s, "/v1/pay/youth/checkcharge", p -> {
            if (p.get("nid") == null || p.get("token") == null) return login();
            return ok(new JSONObject().put("limit", over(p, p.get("pre_money")) ? 1 : 0));
        });
        on(s, "/v1/pay/youth/reportcharge", p -> {
            if (p.get("nid") == null || p.get("token") == null) return login();
            if (age(p) < 18) charged.merge(p.get("nid"), money(p.get("money")), Double::sum);
            return ok(new JSONObject().put("charged", charged.getOrDefault(p.get("nid"), 0d)));
        });
        on(s, "/v1/pay/order/create", p -> {
            if (p.get("nid") == null || p.get("token") == null) return login();
            if (p.get("charge_type") == null || p.get("money") == null) return BffArea.fail(1001, "params error");
            if (over(p, p.get("money"))) {
                return reply(new JSONObject().put("code", 1318).put("info", "Recharge exceeds the limit")
                        .put("data", new JSONObject().put("youth_charge", new JSONObject().put("age", age(p))
                                .put("month_limit", MINOR_MONTH_LIMIT).put("charged", charged.getOrDefault(p.get("nid"), 0d)))));
            }
            String orderId = "PO" + System.currentTimeMillis() + nextOrder.getAndIncrement();
            JSONObject order = new JSONObject().put("order_id", orderId).put("nid", p.get("nid"))
                    .put("product_id", p.get("product_id")).put("money", p.get("money")).put("status", 0);
            orders.put(orderId, order);
            JSONObject extra = new JSONObject().put("charge_type", p.get("charge_type"));
            if ("98".equals(p.get("charge_type")) || "100".equals(p.get("charge_type"))) {
                extra.put("qr_code", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/qr/" + orderId);
            }
            return ok(new JSONObject().put("order_info", new JSONObject().put("order_id", orderId)
                    .put("channel_order_id", "CH" + orderId).put("sign", BffArea.md5(orderId))
                    .put("accnt_id", p.get("nid")).put("order_extra", extra.toString())));
        });
        on(s, "/v1/pay/trade/status", p -> {
            if (p.get("nid") == null || p.get("token") == null) return login();
            JSONObject order = orders.get(String.valueOf(p.get("order_id")));
            if (order == null || !order.getString("nid").equals(p.get("nid"))) return BffArea.fail(1404, "order not found");
            int status = order.getInt("status");
            return ok(new JSONObject().put("order_id", order.getString("order_id")).put("status", status)
                    .put("desc", status == 1 ? "paid" : "unpaid"));
        });
    }

    /**
     * The legacy charge API (ChargeApi at the base URL apiUrl): query parameters, answers {ret, msg, ...}; the same
     * orders and month limits as the BFF paths.
     */
    static void registerLegacy(StandInServer s) {
        legacy(s, "/v1/youth/checkcharge", p -> legacyOk(new JSONObject().put("limit", over(p, p.get("price")) ? 1 : 0)));
        legacy(s, "/v1/youth/reportcharge", p -> {
            if (age(p) < 18) charged.merge(p.get("nid"), money(p.get("amount")), Double::sum);
            return legacyOk(new JSONObject().put("limit", 0));
        });
        legacy(s, "/v1/charge/getorder", p -> {
            if (p.get("chargetype") == null) return AccountsArea.fail(1001, "params error");
            if (over(p, p.get("money"))) return AccountsArea.fail(1318, "Recharge exceeds the limit");
            String orderId = "PO" + System.currentTimeMillis() + nextOrder.getAndIncrement();
            orders.put(orderId, new JSONObject().put("order_id", orderId).put("nid", p.get("nid"))
                    .put("product_id", p.get("productid")).put("money", p.get("money")).put("status", 0));
            JSONObject extra = new JSONObject().put("charge_type", p.get("chargetype"));
            if ("98".equals(p.get("chargetype")) || "100".equals(p.get("chargetype"))) {
                extra.put("qr_code", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/qr/" + orderId);
            }
            return legacyOk(new JSONObject().put("orderinfo", new JSONObject().put("orderId", orderId)
                    .put("channelOrderId", "CH" + orderId).put("sign", BffArea.md5(orderId)).put("accntId", p.get("nid"))
                    .put("orderExtra", extra.toString())));
        });
        legacy(s, "/v1/charge/tradestatus", p -> {
            JSONObject order = orders.get(String.valueOf(p.get("orderid")));
            if (order == null || !order.getString("nid").equals(p.get("nid"))) return AccountsArea.fail(1404, "order not found");
            return legacyOk(new JSONObject().put("orderid", order.getString("order_id")).put("status", order.getInt("status")));
        });
    }

    /** A minor (age 1-17) whose month would go over the limit; under 8 no charge at all. */
    private static boolean over(Map<String, String> p, String money) {
        int age = age(p);
        if (age <= 0 || age >= 18) return false;
        if (age < 8) return true;
        return charged.getOrDefault(p.get("nid"), 0d) + money(money) > MINOR_MONTH_LIMIT;
    }

    private static int age(Map<String, String> p) {
        try {
            return Integer.parseInt(p.getOrDefault("age", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double money(String money) {
        try {
            return money == null ? 0 : Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    interface PayHandler {
        MockResponse handle(Map<String, String> params) throws Exception;
    }

    private static void on(StandInServer s, String path, PayHandler h) {
        s.on(path, req -> {
            try {
                return h.handle(BffArea.params(req));
            } catch (BffArea.BffError e) {
                return BffArea.fail(e.code, e.getMessage());
            }
        });
    }

    /** A legacy request without nid and token answers 1011 (as the account paths do). */
    private static void legacy(StandInServer s, String path, PayHandler h) {
        s.on(path, req -> {
            Map<String, String> p = new java.util.HashMap<>();
            for (String name : req.getRequestUrl().queryParameterNames()) p.put(name, req.getRequestUrl().queryParameter(name));
            return p.get("nid") == null || p.get("token") == null ? AccountsArea.fail(1011, "token is invalid") : h.handle(p);
        });
    }

    /** The legacy envelope {ret, msg, time} is the accounts area's. */
    private static MockResponse legacyOk(JSONObject fields) {
        return AccountsArea.ok(com.alibaba.fastjson.JSON.parseObject(fields.toString()));
    }

    private static MockResponse login() throws Exception {
        return BffArea.fail(1012, "登录失败，请重新登录");
    }

    private static MockResponse ok(JSONObject data) throws Exception {
        return reply(new JSONObject().put("code", 0).put("info", "ok").put("data", data));
    }

    private static MockResponse reply(JSONObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(json.toString());
    }
}
