package standin.server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the BFF risk back end (/v1/risk/*, read with BffArea's signature and decryption).
 * /v1/risk/comet/send (code, nid, account) is the test api that asks for a risk of the given code: it
 * answers that challenge (data.risk.nonce, and for an SMS check the account's phone split around its
 * middle four digits) until the challenge is passed, then answers ok once. Deny (2210) is never passed;
 * an SMS check (2211) is passed by /v1/risk/phone/check with the whole phone then /v1/risk/code/check
 * with the code sent; a captcha (2212) needs a Geetest pass token, which this server cannot verify, so
 * it is never passed. A face check (2213) names the signed-in session (nid, token) and the vendor "aliyun"
 * for the client's face SDK; no face verdict reaches this server, so it is never passed either. Codes are
 * those of com.dalmeto.sdk.risk.RiskCode.
 */
public final class RiskArea {
    static final int DENY = 2210, MESSAGE = 2211, FIGURE = 2212, FACE = 2213;

    static final class Challenge {
        final String nonce = UUID.randomUUID().toString();
        final int code;
        final String phone;
        String smsCode;
        boolean passed;

        Challenge(int code, String phone) {
            this.code = code;
            this.phone = phone;
        }
    }

    /** Open challenges by nid + code, and by nonce. */
    static final Map<String, Challenge> byKey = new ConcurrentHashMap<>();
    static final Map<String, Challenge> byNonce = new ConcurrentHashMap<>();
    /** Face check codes given by /v1/risk/face/code, to the nid. */
    static final Map<String, String> faceCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final String CAPTCHA_ID = UUID.randomUUID().toString().replace("-", "");

    private RiskArea() {}

    static void register(StandInServer s) {
        on(s, "/v1/risk/init", p -> ok(new JSONObject().put("captcha", new JSONObject().put("captcha_id", CAPTCHA_ID))
                .put("oae", false).put("ccr", false).put("interactive_msg", "确定要退出验证吗？")));
        on(s, "/v1/risk/captcha/init", p -> ok(new JSONObject().put("captcha", new JSONObject().put("captcha_id", CAPTCHA_ID))));
        on(s, "/v1/risk/doid", p -> {
            // the same device answers the same DOID
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(p.get("device")).getBytes("UTF-8"));
            StringBuilder id = new StringBuilder("D");
            for (int i = 0; i < 12; i++) id.append(String.format("%02x", d[i]));
            return ok(new JSONObject().put("DOID", id.toString()));
        });
        on(s, "/v1/risk/comet/send", p -> {
            int code = Integer.parseInt(p.get("code"));
            String key = p.get("nid") + ":" + code;
            Challenge c = byKey.get(key);
            if (c != null && c.passed) {
                byKey.remove(key);
                byNonce.remove(c.nonce);
                return ok(new JSONObject());
            }
            if (c == null) {
                c = new Challenge(code, p.get("account"));
                byKey.put(key, c);
                byNonce.put(c.nonce, c);
            }
            JSONObject risk = new JSONObject().put("nonce", c.nonce);
            if (code == MESSAGE) {
                if (c.phone == null || c.phone.length() < 11) return BffArea.fail(1002, "账号没有安全手机");
                risk.put("phone", new JSONArray().put(c.phone.substring(0, 3)).put(c.phone.substring(c.phone.length() - 4)));
            }
            JSONObject data = new JSONObject().put("risk", risk);
            if (code == FACE) {
                BffArea.Account a = BffArea.byNid.get(String.valueOf(p.get("nid")));
                data.put("nid", p.get("nid")).put("vendor", "aliyun").put("token", a == null ? null : a.token);
            }
            String info = code == DENY ? "当前操作存在风险，已被拒绝" : "需要安全验证";
            return reply(new JSONObject().put("code", code).put("info", info).put("data", data));
        });
        on(s, "/v1/risk/phone/check", p -> {
            Challenge c = byNonce.get(String.valueOf(p.get("nonce")));
            if (c == null || c.code != MESSAGE) return BffArea.fail(1006, "nonce 无效");
            if (!c.phone.equals(p.get("phone"))) return BffArea.fail(1007, "手机号不正确");
            c.smsCode = String.format("%06d", random.nextInt(1_000_000));
            // "mock" asks for the code in the reply (test channels)
            return ok("1".equals(p.get("mock")) ? new JSONObject().put("code", c.smsCode) : new JSONObject());
        });
        on(s, "/v1/risk/code/check", p -> {
            Challenge c = byNonce.get(String.valueOf(p.get("nonce")));
            if (c == null || c.smsCode == null || !c.smsCode.equals(p.get("code"))) return BffArea.fail(1005, "验证码错误");
            c.passed = true;
            return ok(new JSONObject());
        });
        on(s, "/v1/risk/captcha/check", p -> BffArea.fail(1008, "captcha not verified"));
        // the face check (FaceVerifyDialog, AliyunFaceService): the page's texts and agreement, then a certify
        // id for the face SDK; no vendor verdict reaches this server, so a face result is "not passed" (2)
        on(s, "/v1/risk/biz/init", p -> ok(new JSONObject().put("options", new JSONObject()
                .put("face_verify_title", "人脸识别验证").put("face_verify_subtitle", "请账号实名本人完成人脸识别")
                .put("face_verify_agreement", new JSONArray().put(new JSONObject().put("name", "《人脸识别服务协议》")
                        .put("url", s.url("/v1/risk/face/agreement")))))));
        s.on("/v1/risk/face/agreement", req -> new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8")
                .setBody("<html><body>人脸识别服务协议</body></html>"));
        on(s, "/v1/risk/face/code", p -> {
            if (!signedIn(p)) return BffArea.fail(1013, "登录已过期，请重新登录");
            String code = UUID.randomUUID().toString();
            faceCodes.put(code, p.get("nid"));
            return ok(new JSONObject().put("vendor", p.get("vendor")).put("code", code)
                    .put("service", new JSONObject().put("certify_id", code.replace("-", ""))));
        });
        on(s, "/v1/risk/face/result", p -> {
            if (!signedIn(p)) return BffArea.fail(1013, "登录已过期，请重新登录");
            if (!String.valueOf(p.get("nid")).equals(faceCodes.remove(p.get("code")))) return BffArea.fail(1006, "code 无效");
            return ok(new JSONObject().put("status", 2));
        });
    }

    private static boolean signedIn(Map<String, String> p) {
        BffArea.Account a = BffArea.byNid.get(String.valueOf(p.get("nid")));
        return a != null && a.token != null && a.token.equals(p.get("token")) && System.currentTimeMillis() <= a.tokenExpiry;
    }

    interface Params {
        MockResponse handle(Map<String, String> params) throws Exception;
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
        return reply(new JSONObject().put("code", 0).put("info", "ok").put("data", data));
    }

    private static MockResponse reply(JSONObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(json.toString());
    }
}
