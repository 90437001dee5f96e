package standin.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tracking paths: TLog and EchoTracker uploads (/v1/log/sendtlog: one log as GET query "tlog", or a
 * batch of newline-separated logs as POST form field "tlog"), ad events (/v1/ads/sdk/message) and
 * the purchase callback of ad attribution (/ads/v1/bytedance/callback, never attributed here).
 */
final class TrackArea {
    /** Every accepted upload: format, app, encrypted flag and the logs it held. */
    static final List<String[]> LOGS = new CopyOnWriteArrayList<>();

    private TrackArea() {}

    static void register(StandInServer s) {
        s.on("/v1/log/sendtlog", TrackArea::sendTlog);
        s.on("/v1/ads/sdk/message", req -> {
            String type = req.getRequestUrl().queryParameter("type");
            boolean ok = type != null && req.getBodySize() > 0;
            return json(ok ? 0 : -4, ok ? "success" : "type and body are required", "");
        });
        s.on("/ads/v1/bytedance/callback", req -> {
            boolean ok = req.getBodySize() > 0;
            return json(ok ? 0 : -4, ok ? "success" : "body is required", ",\"callback\":false");
        });
    }

    private static MockResponse sendTlog(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        String tlog = "POST".equals(req.getMethod()) ? formField(req.getBody().clone().readUtf8(), "tlog") : url.queryParameter("tlog");
        if (tlog == null || tlog.isEmpty()) {
            return json(-4, "tlog is empty", "");
        }
        String format = url.queryParameter("format");
        String encrypted = String.valueOf(req.getHeader("X-Encrypt-Kid") != null);
        String[] lines = tlog.split("\n");
        for (String line : lines) {
            LOGS.add(new String[]{format, url.queryParameter("app"), encrypted, line});
        }
        return json(0, "success", ",\"count\":" + lines.length + ",\"total\":" + LOGS.size());
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                return HttpUrl.parse("http://x/?v=" + pair.substring(eq + 1)).queryParameter("v");
            }
        }
        return null;
    }

    private static MockResponse json(int ret, String msg, String extra) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"ret\":" + ret + ",\"msg\":\"" + msg + "\"" + extra + "}");
    }
}
