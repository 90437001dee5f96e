/*
 * Builds the object key from channel_id, category ("default" when empty), the account's nid,
 * file_name (a random UUID when empty) and ext, and signs key plus expiry with HMAC-MD5 under a
 * secret drawn fresh each time the class loads, so a signature from one run does not check in
 * another. The extend string is AES/CBC-decrypted with the first 16 characters of BffArea.md5(ts)
 * as both key and IV, and its Content-MD5 is kept per key in md5s; an authorization without extend
 * drops it. Upload reads the multipart body from a clone and checks signature, then expiry, then
 * the file part, then the md5. It stores the bytes under a new version id and under "latest",
 * which /oss/object serves when no versionId is given.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONObject;

/**
 * Stand-in for the OSS authorization (BFF /v1/user/oss/authorization, /v1/user/oss/profile) and for the object
 * store the file is then posted to (/oss/upload, a form with the authorization's fields and the part "file"). The
 * authorization needs a live login (nid + token of BffArea); its fields are signed, expire after
 * {@link #ttlSeconds}, and carry the file's md5 when the extend string gave one. Stored objects are read back
 * at /oss/object?key=..&versionId=.. (the url the authorization gave).
 */
public final class OssArea {
    /** How long an authorization stays valid (tests may shorten it). */
    public static volatile long ttlSeconds = 3600;

    private static final String SECRET = UUID.randomUUID().toString();
    /** object key -> expected md5 (hex) from the extend string */
    private static final Map<String, String> md5s = new ConcurrentHashMap<>();
    /** object key -> versions (version id -> bytes) */
    static final Map<String, Map<String, byte[]>> objects = new ConcurrentHashMap<>();

    private OssArea() {}

    static void register(StandInServer s) {
        s.on("/v1/user/oss/authorization", req -> {
            Map<String, String> p;
            try {
                p = BffArea.params(req);
            } catch (BffArea.BffError e) {
                return BffArea.fail(e.code, e.getMessage());
            }
            BffArea.Account a = BffArea.byNid.get(String.valueOf(p.get("nid")));
            if (a == null || a.token == null || !a.token.equals(p.get("token"))) return BffArea.fail(1012, "登录失败，请重新登录");
            if (System.currentTimeMillis() > a.tokenExpiry) return BffArea.fail(1013, "登录已过期，请重新登录");
            if (empty(p.get("channel_id"))) return BffArea.fail(1001, "channel_id is empty");
            String name = empty(p.get("file_name")) ? UUID.randomUUID().toString() : p.get("file_name");
            String ext = empty(p.get("ext")) ? "" : "." + p.get("ext");
            String key = p.get("channel_id") + "/" + (empty(p.get("category")) ? "default" : p.get("category")) + "/"
                    + a.nid + "/" + name + ext;
            String extend = p.get("extend");
            if (!empty(extend)) {
                String seconds = p.get("ts");
                String aesKey = BffArea.md5(seconds).substring(0, 16);
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(aesKey.getBytes(StandardCharsets.UTF_8)));
                String plain = new String(c.doFinal(Base64.getDecoder().decode(extend)), StandardCharsets.UTF_8);
                md5s.put(key, new JSONObject(plain).getString("Content-MD5"));
            } else {
                md5s.remove(key);
            }
            String expires = String.valueOf(System.currentTimeMillis() / 1000 + ttlSeconds);
            JSONObject params = new JSONObject().put("key", key).put("Expires", expires)
                    .put("Signature", BffArea.hmacMd5(key + "\n" + expires, SECRET));
            String base = req.getRequestUrl().newBuilder().encodedPath("/").query(null).build().toString();
            JSONObject data = new JSONObject()
                    .put("address", base + "oss/upload")
                    .put("url", base + "oss/object?key=" + java.net.URLEncoder.encode(key, "UTF-8"))
                    .put("params", params)
                    .put("add_header", new JSONObject())
                    .put("enable_version", true);
            return json(new JSONObject().put("code", 0).put("info", "ok").put("data", data));
        });
        s.on("/v1/user/oss/profile", req -> {
            Map<String, String> p;
            try {
                p = BffArea.params(req);
            } catch (BffArea.BffError e) {
                return BffArea.fail(e.code, e.getMessage());
            }
            BffArea.Account a = BffArea.byNid.get(String.valueOf(p.get("nid")));
            if (a == null || a.token == null || !a.token.equals(p.get("token"))) return BffArea.fail(1012, "登录失败，请重新登录");
            int count = 0;
            for (String k : objects.keySet()) if (k.startsWith(p.get("channel_id") + "/") && k.contains("/" + a.nid + "/")) count++;
            return json(new JSONObject().put("code", 0).put("info", "ok").put("data", new JSONObject()
                    .put("channel_id", p.get("channel_id")).put("objects", count).put("expires_in", ttlSeconds)));
        });
        s.on("/oss/upload", OssArea::upload);
        s.on("/oss/object", req -> {
            Map<String, byte[]> versions = objects.get(String.valueOf(req.getRequestUrl().queryParameter("key")));
            String version = req.getRequestUrl().queryParameter("versionId");
            byte[] b = versions == null ? null : versions.get(version == null ? "latest" : version);
            if (b == null) return error(404, "NoSuchKey", "The specified key does not exist.");
            return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(b));
        });
    }

    /** A POST object form: checks signature, expiry and md5, then stores the part "file" as a new version. */
    private static MockResponse upload(RecordedRequest req) throws Exception {
        MediaType type = MediaType.parse(String.valueOf(req.getHeader("Content-Type")));
        if (!"POST".equals(req.getMethod()) && !"PUT".equals(req.getMethod())) return error(405, "MethodNotAllowed", req.getMethod());
        if (type == null || type.parameter("boundary") == null) return error(400, "InvalidArgument", "not a multipart form");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        try (MultipartReader reader = new MultipartReader(req.getBody().clone(), type.parameter("boundary"))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                String name = disposition.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
                if ("file".equals(name)) file = part.body().readByteArray();
                else fields.put(name, part.body().readUtf8());
            }
        }
        String key = fields.get("key");
        String expires = fields.get("Expires");
        if (key == null || expires == null || !BffArea.hmacMd5(key + "\n" + expires, SECRET).equals(fields.get("Signature"))) {
            return error(403, "SignatureDoesNotMatch", "The request signature we calculated does not match.");
        }
        if (System.currentTimeMillis() / 1000 > Long.parseLong(expires)) return error(403, "AccessDenied", "Request has expired.");
        if (file == null) return error(400, "InvalidArgument", "no file part");
        String md5 = md5s.get(key);
        if (md5 != null) {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(file)) hex.append(String.format("%02x", x));
            if (!md5.equalsIgnoreCase(hex.toString())) return error(400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
        }
        String version = UUID.randomUUID().toString().replace("-", "");
        Map<String, byte[]> versions = objects.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        versions.put(version, file);
        versions.put("latest", file);
        return new MockResponse().setResponseCode(204).setHeader("x-oss-version-id", version);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static MockResponse json(JSONObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(json.toString());
    }

    private static MockResponse error(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                        + "</Message></Error>");
    }
}
