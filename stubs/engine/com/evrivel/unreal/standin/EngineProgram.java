package com.evrivel.unreal.standin;

import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import standin.server.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start under the engine stand-in: reads `route<TAB>json` lines from the file named by
 * -Dengine.routes (or stdin for "-"), sends each through SdkNativeActivity and prints every answer.
 * The back-end stand-in server runs on 127.0.0.1 meanwhile. Run by EngineMain; a plain `mvn test` skips it (no routes given).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class EngineProgram {
    @Test
    public void run() throws Exception {
        String input = System.getProperty("engine.routes");
        assumeTrue("give -Dengine.routes=FILE (or - for stdin)", input != null);
        long wait = Long.getLong("engine.wait", 5000);
        StandInServer server = new StandInServer().start(Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT));
        EngineStandIn engine = new EngineStandIn();
        BufferedReader in = "-".equals(input)
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Path.of(input), StandardCharsets.UTF_8);
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            int tab = line.indexOf('\t');
            String route = tab < 0 ? line.trim() : line.substring(0, tab).trim();
            String params = tab < 0 ? "{}" : line.substring(tab + 1).trim();
            System.out.println("> " + route + " " + params);
            for (String result : engine.send(route, params, wait)) {
                System.out.println("< " + result);
            }
        }
        server.shutdown();
    }
}
