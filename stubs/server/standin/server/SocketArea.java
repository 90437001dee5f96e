package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

/**
 * Stand-in for the long-connection (Duplex) server: a websocket at PATH (the config reply's socket_url, see
 * socketUrl). A frame is a JSON header line, then CRLF and the payload. "subscribe" (payload: the token list)
 * binds each token to the socket, "heartbeat" is acknowledged, "publish" (payload: the message of option.channel)
 * is kept and acknowledged as "message" with its request_id. POST PUBLISH {token, channel, module, payload}
 * sends a "message" frame to every socket that subscribed the token and answers how many got it.
 */
final class SocketArea {
    static final String PATH = "/v1/socket";
    static final String PUBLISH = "/v1/socket/publish";

    private final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
    /** Messages the clients published: {channel, module, header, payload}. */
    final List<JSONObject> published = new CopyOnWriteArrayList<>();

    private SocketArea() {}

    /** The websocket url of a server, for the config reply's socket_url. */
    static String socketUrl(StandInServer s) {
        return s.url(PATH).replaceFirst("^http", "ws");
    }

    static void register(StandInServer s) {
        SocketArea area = new SocketArea();
        s.on(PATH, req -> new MockResponse().withWebSocketUpgrade(area.listener()));
        s.on(PUBLISH, req -> {
            JSONObject in = JSON.parseObject(req.getBody().readUtf8());
            int n = area.publish(in.getString("token"), in.getString("channel"), in.getString("module"),
                    in.getString("payload"));
            return new MockResponse().setBody("{\"code\":0,\"delivered\":" + n + "}");
        });
    }

    int publish(String token, String channel, String module, String payload) {
        JSONObject option = new JSONObject();
        option.put("channel", channel);
        option.put("module", module);
        JSONObject header = new JSONObject();
        header.put("command", "message");
        header.put("code", 0);
        header.put("option", option);
        String frame = header.toJSONString() + (payload == null ? "" : "\r\n" + payload);
        int n = 0;
        for (WebSocket ws : subscribers.getOrDefault(token, Set.of())) {
            if (ws.send(frame)) {
                n++;
            }
        }
        return n;
    }

    private WebSocketListener listener() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                ws.send(answer(ws, text));
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                ws.send(answer(ws, bytes.utf8()));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                subscribers.values().forEach(set -> set.remove(ws));
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
                subscribers.values().forEach(set -> set.remove(ws));
            }
        };
    }

    private String answer(WebSocket ws, String frame) {
        int cut = frame.indexOf("\r\n");
        JSONObject header = JSON.parseObject(cut < 0 ? frame : frame.substring(0, cut));
        String payload = cut < 0 ? null : frame.substring(cut + 2);
        String command = header.getString("command");
        JSONObject reply = new JSONObject();
        reply.put("request_id", header.getString("request_id"));
        reply.put("command", command);
        reply.put("code", 0);
        reply.put("info", "success");
        switch (String.valueOf(command)) {
            case "subscribe":
                List<String> tokens = payload == null ? List.of() : JSON.parseArray(payload, String.class);
                if (tokens.isEmpty() || tokens.contains("")) {
                    reply.put("code", 10001);
                    reply.put("info", "invalid token");
                    reply.put("details", tokens);
                    break;
                }
                for (String token : tokens) {
                    subscribers.computeIfAbsent(token, k -> ConcurrentHashMap.newKeySet()).add(ws);
                }
                break;
            case "heartbeat":
                break;
            case "publish":
                JSONObject option = header.getJSONObject("option");
                JSONObject message = new JSONObject();
                message.put("channel", option == null ? null : option.getString("channel"));
                message.put("module", option == null ? null : option.getString("module"));
                message.put("header", option == null ? null : option.getJSONObject("header"));
                message.put("payload", payload);
                published.add(message);
                reply.put("command", "message");
                break;
            default:
                reply.put("code", -1);
                reply.put("info", "unknown command: " + command);
        }
        return reply.toJSONString();
    }
}
