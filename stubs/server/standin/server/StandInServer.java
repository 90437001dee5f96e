package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the game's back-end servers (not rebuilt): one HTTP server on 127.0.0.1 whose paths are answered
 * by the handlers that each area registers (see Areas). The settings point the code's base URLs at it.
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 18080;

    /** Answers one request to a registered path. */
    public interface Handler {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    public StandInServer() {
        Areas.registerAll(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                String path = request.getRequestUrl() == null ? "" : request.getRequestUrl().encodedPath();
                Handler handler = handlers.get(path);
                if (handler == null) {
                    return new MockResponse().setResponseCode(404).setBody("{\"code\":404,\"msg\":\"no such path: " + path + "\"}");
                }
                try {
                    return handler.handle(request);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"msg\":\"" + e + "\"}");
                }
            }
        });
    }

    /** Registers the handler of one path (e.g. "/v1/user/login"). */
    public StandInServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    public StandInServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
