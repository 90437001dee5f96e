/*
 * Drives the oss routes end to end. Each test starts a StandInServer on port 18080 and shuts it
 * down afterwards. The first test wraps the game callback so every result sent to the engine is
 * also parsed into answers, then waits on those by url. It checks a single upload's stored bytes,
 * the answer for a missing file, and a batch cancelled while uploading. The second test feeds
 * RetryUploadCallback an HTTP 502 response with an HTML body directly and expects onError with -1.
 */
package com.dalmeto.sdk.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.GameCallback;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.beltador.oss.callback.RetryUploadCallback;
import com.beltador.oss.ret.UploadResult;
import com.dalmeto.sdk.oss.api.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Response;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * Uploads through the routes papersdk://api/oss/* from the engine's side to the stand-in server (BFF authorization,
 * then the object store), after game/init and a login through the program's login service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class OssUploadTest {
    private StandInServer server;
    // Every result the game callback passes on, as parsed JSON. Both the wrapping callback and
    // answers(...) lock this list before touching it.
    private final List<JSONObject> answers = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the bytes depend only on the size, so a file of a
        // given size has the same content on every run.
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Waits until count answers to api reached the engine, and gives their contents. */
    private List<JSONObject> answers(String api, int count) throws Exception {
        List<JSONObject> got = new ArrayList<>();
        // Each pass advances the main looper by 20 ms, sleeps 20 ms, then rebuilds got from
        // scratch by rescanning answers for the url, for at most 500 passes. If too few are found,
        // the assertion fails with the answers found as its message.
        for (int i = 0; i < 500 && got.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            got.clear();
            synchronized (answers) {
                for (JSONObject a : answers) {
                    if (api.equals(a.getString("url"))) got.add(JSON.parseObject(a.getString("content")));
                }
            }
        }
        assertEquals(got.toString(), count, got.size());
        return got;
    }

    @Test
    public void uploadStoresTheBytesAndBatchAnswersEachFileThenTheEnd() throws Exception {
        server = new StandInServer().start(18080);
        EngineStandIn engine = new EngineStandIn();
        GameCallback toEngine = XSdk.getGameCallback();
        // The original callback is kept and still called, so the engine receives every result as
        // before while the test records a parsed copy.
        XSdk.setGameCallback(result -> {
            synchronized (answers) {
                answers.add(JSON.parseObject(result));
            }
            toEngine.onResult(result);
        });
        assertEquals(0, engine.initGame().getIntValue("ret"));
        EngineStandIn.login("oss");

        String upload = "papersdk://api/oss/upload";
        File f = file("shot.png", 200_000);
        // The JSON is left open after the file path. The same prefix then serves both the real
        // file and, with .missing appended, a path that does not exist.
        String params = "{\"channelid\":\"feedback\",\"category\":\"image\",\"ext\":\"png\",\"filename\":\"shot\",\"filepath\":\"" + f;
        engine.send(upload, params + "\"}", 10000);
        JSONObject done = answers(upload, 1).get(0);
        assertEquals(done.toString(), 0, done.getIntValue("ret"));
        // Downloads the object from the url in the answer and compares it byte for byte with the
        // file that was uploaded.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(done.getString("url")).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(f.toPath()), stored);
        engine.send(upload, params + ".missing\"}", 10000);
        JSONObject missing = answers(upload, 2).get(1);
        // The second upload answer, index 1, is for the path with .missing appended; it must carry
        // ret -17 and msg "file not found".
        assertEquals(-17, missing.getIntValue("ret"));
        assertEquals("file not found", missing.getString("msg"));

        // one upload at a time, so the cancel finds files still queued
        engine.send("papersdk://api/oss/batch/config", "{\"level\":1}", 10000);
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Sizes 50000 to 50004 give each file its own bytes. The batch lists the files by name
            // relative to basepath, the files directory where file() writes.
            file("f" + i + ".bin", 50_000 + i);
            files.append(i == 0 ? "" : ",").append("{\"channelid\":\"feedback\",\"ext\":\"bin\",\"filepath\":\"f").append(i).append(".bin\"}");
        }
        String batch = "{\"batchid\":\"b1\",\"basepath\":\"" + f.getParent() + "\",\"files\":[" + files + "]}";
        engine.send("papersdk://api/oss/batch/upload", batch, 10000);
        engine.send("papersdk://api/oss/batch/cancel", batch, 10000);
        assertEquals(0, answers("papersdk://api/oss/batch/cancel", 1).get(0).getIntValue("ret"));
        // The batch yields one answer per file plus a final one, six in all. Index 5 is the final
        // answer and must carry ret 0 and the batchid.
        List<JSONObject> all = answers("papersdk://api/oss/batch/upload", 6);
        int uploaded = 0;
        int cancelled = 0;
        for (JSONObject a : all.subList(0, 5)) {
            // ret 1 marks a file as uploaded. The five answers must split into at least one upload
            // and at least one cancel, with nothing else.
            uploaded += a.getIntValue("ret") == 1 ? 1 : 0;
            // a call cancelled while the authorization is asked comes back from the BFF client as -1 "Canceled"
            cancelled += a.getIntValue("ret") == -2 || "Canceled".equals(a.getString("msg")) ? 1 : 0;
        }
        assertTrue(all.toString(), uploaded >= 1 && cancelled >= 1 && uploaded + cancelled == 5);
        assertEquals(0, all.get(5).getIntValue("ret"));
        assertEquals("b1", all.get(5).getString("batchid"));
    }

    @Test
    public void anAuthorizationFailureWithAnHtmlBodyReachesOnErrorWithMinus1() throws Exception {
        server = new StandInServer().start(18080);
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1:18080/v1/user/oss/authorization").build())
                .protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway").build();
        // Response.error wraps the raw 502 response, so the body the callback sees is HTML text
        // rather than JSON.
        Response<Object> response = Response.error(ResponseBody.create("<html>Bad Gateway</html>", MediaType.parse("text/html")), raw);
        // A one-element array lets the anonymous callback store the code it gets, since captured
        // locals must be effectively final.
        int[] code = {0};
        new RetryUploadCallback(0, new Callback() {
            @Override
            public void onSuccess(String url) {
            }

            @Override
            public void onError(int errorCode, String errorMsg, String authCredential) {
                code[0] = errorCode;
            }
        }).onNext(new UploadResult().setResponse(response));
        // code stays 0 unless onError runs, so this also shows that the error path was taken.
        assertEquals(-1, code[0]);
    }
}
