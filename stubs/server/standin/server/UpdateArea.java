package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONObject;

/**
 * App update paths: /app/v1/publish (POST JSON identifier, version_code, update_type 1 market /
 * 2 download / 3 exit only, content HTML, url) keeps the latest release of a package;
 * /app/v1/get-latest?identifier=&app_version_code= answers that release when it is newer than the
 * app's version code, else update type 0 (up to date).
 */
final class UpdateArea {
    static final Map<String, JSONObject> RELEASES = new ConcurrentHashMap<>();

    private UpdateArea() {}

    static void register(StandInServer s) {
        s.on("/app/v1/publish", req -> {
            JSONObject release = new JSONObject(req.getBody().clone().readUtf8());
            RELEASES.put(release.getString("identifier"), release);
            return new MockResponse().setBody("{\"code\":0}");
        });
        s.on("/app/v1/get-latest", req -> {
            String identifier = req.getRequestUrl().queryParameter("identifier");
            String code = req.getRequestUrl().queryParameter("app_version_code");
            if (identifier == null || code == null || !code.matches("\\d+")) {
                return new MockResponse().setResponseCode(400).setBody("{\"code\":400,\"msg\":\"identifier and app_version_code are required\"}");
            }
            JSONObject release = RELEASES.get(identifier);
            JSONObject answer = new JSONObject().put("updateType", 0);
            if (release != null && release.getInt("version_code") > Integer.parseInt(code)) {
                answer.put("updateType", release.getInt("update_type"))
                        .put("updateContent", release.optString("content"))
                        .put("extra", new JSONObject().put("url", release.optString("url")));
            }
            return new MockResponse().setBody(answer.toString());
        });
    }
}
