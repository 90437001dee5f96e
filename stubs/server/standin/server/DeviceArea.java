package standin.server;

import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the certificate service of the OAID sdk (LEG GET /v1/certificate/oaid/get?clientid&package
 * &checksum&oaidversion): one certificate per package, made on first request (the real one is signed by the
 * sdk's vendor); the reply carries its md5 checksum, and the certificate itself only when the client's
 * checksum differs.
 */
final class DeviceArea {
    static final String CERT = "/v1/certificate/oaid/get";

    private final Map<String, String> certificates = new ConcurrentHashMap<>();

    private DeviceArea() {}

    static void register(StandInServer s) {
        DeviceArea area = new DeviceArea();
        s.on(CERT, req -> new MockResponse().setBody(area.certificate(req.getRequestUrl()).toJSONString()));
    }

    private JSONObject certificate(HttpUrl url) throws Exception {
        JSONObject reply = new JSONObject();
        String pkg = url.queryParameter("package");
        if (pkg == null || pkg.isEmpty() || url.queryParameter("clientid") == null) {
            reply.put("ret", -1);
            reply.put("msg", "clientid and package are required");
            return reply;
        }
        String cert = certificates.computeIfAbsent(pkg, p -> "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(("stand-in oaid certificate of " + p).getBytes(StandardCharsets.UTF_8))
                + "\n-----END CERTIFICATE-----\n");
        StringBuilder checksum = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(cert.getBytes(StandardCharsets.UTF_8))) {
            checksum.append(String.format("%02x", b & 0xFF));
        }
        reply.put("ret", 0);
        reply.put("msg", "success");
        reply.put("checksum", checksum.toString());
        if (!checksum.toString().equals(url.queryParameter("checksum"))) {
            reply.put("certificate", cert);
        }
        return reply;
    }
}
