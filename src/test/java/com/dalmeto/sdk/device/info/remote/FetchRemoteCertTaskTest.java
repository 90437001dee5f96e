/*
 * Checks FetchRemoteCertTask against a StandInServer on a free port. RetrofitClient is pointed at
 * that server before each test, and the server is shut down after. The first run must store a PEM
 * certificate that read returns. A second run must leave that certificate unchanged. The server
 * must then have seen exactly two requests, the second carrying a checksum query parameter of 32
 * lowercase hex digits.
 */
package com.dalmeto.sdk.device.info.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FetchRemoteCertTaskTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. server.url("/") only gives the right base
        // address after start, so RetrofitClient.init must follow it.
        server = new StandInServer().start(0);
        RetrofitClient.init(server.url("/"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsTheCertificateOnceAndKeepsItWhileTheChecksumMatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FetchRemoteCertTask task = new FetchRemoteCertTask(app);
        task.run();
        String cert = task.read(app);
        assertTrue(cert.startsWith("-----BEGIN CERTIFICATE-----"));

        // the second fetch sends the local checksum and gets no certificate back: the file stays
        task.run();
        assertEquals(cert, task.read(app));
        // Each run makes one request, so two runs give two recorded requests; index 1 is the
        // second run's request.
        assertEquals(2, server.received.size());
        assertTrue(server.received.get(1).getRequestUrl().queryParameter("checksum").matches("[0-9a-f]{32}"));
    }
}
