package standin.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the BFF scan login (/v1/qrcode/*, read with BffArea's signature and decryption). Another
 * screen asks a code with /v1/qrcode/create (client_name, login_os) and shows it as a QR code (the code
 * is the QR's text); it polls /v1/qrcode/status. The app that scans it sends /v1/qrcode/scan with its
 * login (nid, token of BffArea): answered who asks; then /v1/qrcode/auth confirms (the code is logged
 * in as that nid) or /v1/qrcode/cancel refuses. Codes live in memory; a used code answers 1102.
 */
public final class ScanArea {
    static final class Code {
        final String clientName, loginOs;
        String status = "new"; // new, scanned, confirmed, canceled
        String nid;

        Code(String clientName, String loginOs) {
            this.clientName = clientName;
            this.loginOs = loginOs;
        }
    }

    static final Map<String, Code> codes = new ConcurrentHashMap<>();

    private ScanArea() {}

    static void register(StandInServer s) {
        on(s, "/v1/qrcode/create", p -> {
            String code = "scanlogin-" + UUID.randomUUID();
            codes.put(code, new Code(p.getOrDefault("client_name", "PC"), p.getOrDefault("login_os", "Windows")));
            return ok(new JSONObject().put("code", code));
        });
        on(s, "/v1/qrcode/status", p -> {
            Code c = codes.get(String.valueOf(p.get("code")));
            if (c == null) return BffArea.fail(1101, "二维码无效");
            return ok(new JSONObject().put("status", c.status).put("nid", c.status.equals("confirmed") ? c.nid : null));
        });
        on(s, "/v1/qrcode/scan", p -> {
            Code c = codes.get(String.valueOf(p.get("code")));
            if (c == null) return BffArea.fail(1101, "二维码无效");
            if (!c.status.equals("new") && !c.status.equals("scanned")) return BffArea.fail(1102, "二维码已失效");
            if (!loggedIn(p)) return BffArea.fail(1012, "登录失败，请重新登录");
            c.status = "scanned";
            c.nid = p.get("nid");
            JSONArray contents = new JSONArray()
                    .put(new JSONObject().put("text", "登录设备：" + c.clientName + "（" + c.loginOs + "）").put("highlight", false))
                    .put(new JSONObject().put("text", "如非本人操作，请取消登录").put("highlight", true));
            return ok(new JSONObject().put("client_name", c.clientName).put("login_os", c.loginOs)
                    .put("contents", contents));
        });
        on(s, "/v1/qrcode/auth", p -> {
            Code c = codes.get(String.valueOf(p.get("code")));
            if (c == null) return BffArea.fail(1101, "二维码无效");
            if (!loggedIn(p)) return BffArea.fail(1012, "登录失败，请重新登录");
            if (!c.status.equals("scanned") || !c.nid.equals(p.get("nid"))) return BffArea.fail(1102, "二维码已失效");
            c.status = "confirmed";
            return ok(new JSONObject());
        });
        on(s, "/v1/qrcode/cancel", p -> {
            Code c = codes.get(String.valueOf(p.get("code")));
            if (c == null) return BffArea.fail(1101, "二维码无效");
            if (!c.status.equals("confirmed")) c.status = "canceled";
            return ok(new JSONObject());
        });
    }

    private static boolean loggedIn(Map<String, String> p) {
        BffArea.Account a = BffArea.byNid.get(String.valueOf(p.get("nid")));
        return a != null && a.token != null && a.token.equals(p.get("token"))
                && System.currentTimeMillis() <= a.tokenExpiry;
    }

    interface Params {
        MockResponse handle(Map<String, String> p) throws Exception;
    }

    private static void on(StandInServer s, String path, Params h) {
        s.on(path, req -> {
            Map<String, String> p;
            try {
                p = BffArea.params(req);
            } catch (BffArea.BffError e) {
                return BffArea.fail(e.code, e.getMessage());
            }
            return h.handle(p);
        });
    }

    private static MockResponse ok(JSONObject data) throws Exception {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(new JSONObject().put("code", 0).put("info", "ok").put("data", data).toString());
    }
}
