package standin.server;

import java.net.InetAddress;
import okhttp3.mockwebserver.MockResponse;

/**
 * Network diagnosis: /help/getip.php, the IP lookup page the diagnosis asks for the device's outward address
 * (setting EXTRANET_IP_URL), answers the caller's address as this server sees it. The server listens on
 * loopback only, so the caller is on this host and reaches it at the address it dialled.
 */
final class DiagnosisArea {
    private DiagnosisArea() {}

    static void register(StandInServer s) {
        s.on("/help/getip.php", req -> new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"ip\":\"" + InetAddress.getByName(req.getRequestUrl().host()).getHostAddress() + "\"}"));
    }
}
