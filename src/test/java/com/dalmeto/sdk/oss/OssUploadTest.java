package com.dalmeto.sdk.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.UserNetworkApi;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffStandIn;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pending (src/test/pending) until Oss, UploadExecutor, OssUploadImpl and BatchUploadManager compile: they wait for
 * PCUser (legacy cluster, DALREMEX), IUserInfoService as an XService, and at run time com.dalmeto.tlog (deviceId2);
 * the batch answers need XSdk.route to pass on more than the first answer of a request. Passed here with those
 * supplied by local fakes.
 * Uploads through the routes papersdk://api/oss/* to the stand-in server (BFF authorization, then the object
 * store), from the engine's side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class OssUploadTest {
    private BffStandIn standIn;
    private EngineStandIn engine;
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        engine = new EngineStandIn();
        GameCallback toEngine = XSdk.getGameCallback();
        XSdk.setGameCallback(result -> {
            synchronized (answers) {
                answers.add(JSON.parseObject(result));
            }
            toEngine.onResult(result);
        });
        standIn = new BffStandIn();
        Bff.init(standIn.builder.build());
        LoginResult login = standIn.builder.build().create(UserNetworkApi.class)
                .passwordLogin("oss", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData();
        AuthLoginResult auth = new AuthLoginResult();
        auth.setNid(login.getNid());
        auth.setToken(login.getToken());
        PCUser.getInstance().setAuthLoginData(auth);
    }

    @After
    public void tearDown() throws Exception {
        standIn.server.shutdown();
    }

    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The contents answered to api so far. */
    private List<JSONObject> answersOf(String api) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (answers) {
            for (JSONObject a : answers) {
                if (api.equals(a.getString("url"))) out.add(JSON.parseObject(a.getString("content")));
            }
        }
        return out;
    }

    /** Sends a route and waits until count answers to it reached the engine (all of them so far). */
    private List<JSONObject> route(String api, String params, int count) throws Exception {
        int before = answersOf(api).size();
        engine.send(api, params, 10000);
        for (int i = 0; i < 500 && answersOf(api).size() - before < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        List<JSONObject> got = answersOf(api);
        assertEquals(got.toString(), before + count, got.size());
        return got.subList(before, got.size());
    }

    @Test
    public void uploadStoresTheSameBytesAndAnswersItsUrl() throws Exception {
        File f = file("shot.png", 200_000);
        JSONObject params = new JSONObject();
        params.put("channelid", "feedback");
        params.put("category", "image");
        params.put("ext", "png");
        params.put("filename", "shot");
        params.put("filepath", f.getAbsolutePath());
        List<JSONObject> got = route("papersdk://api/oss/upload", params.toJSONString(), 1);
        assertEquals(got.toString(), 0, got.get(0).getIntValue("ret"));
        String url = got.get(0).getString("url");
        assertTrue(url, url.contains("versionId="));
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(f.toPath()), stored);

        params.put("filepath", f.getAbsolutePath() + ".missing");
        got = route("papersdk://api/oss/upload", params.toJSONString(), 1);
        assertEquals(-17, got.get(0).getIntValue("ret"));
        assertEquals("file not found", got.get(0).getString("msg"));
    }

    @Test
    public void batchAnswersEachFileThenTheEndAndCancelStopsTheQueued() throws Exception {
        route("papersdk://api/oss/batch/config", "{\"level\":1}", 1);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            file("f" + i + ".bin", 50_000 + i);
            files.append(i == 0 ? "" : ",").append("{\"channelid\":\"feedback\",\"filename\":\"f").append(i)
                    .append("\",\"ext\":\"bin\",\"filepath\":\"f").append(i).append(".bin\"}");
        }
        String batch = "{\"batchid\":\"b1\",\"basepath\":\"" + dir + "\",\"files\":[" + files + "]}";
        String api = "papersdk://api/oss/batch/upload";
        engine.send(api, batch, 10000);
        List<JSONObject> cancel = route("papersdk://api/oss/batch/cancel", batch, 1);
        assertEquals(0, cancel.get(0).getIntValue("ret"));
        // the answers of the batch: one per file, then the end (ret 0 with the batch id)
        for (int i = 0; i < 500 && answersOf(api).size() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        List<JSONObject> all = answersOf(api);
        assertEquals(all.toString(), 6, all.size());
        int uploaded = 0;
        int cancelled = 0;
        for (JSONObject a : all.subList(0, 5)) {
            if (a.getIntValue("ret") == 1) uploaded++;
            if (a.getIntValue("ret") == -2) cancelled++;
        }
        assertTrue(all.toString(), uploaded >= 1 && cancelled >= 1 && uploaded + cancelled == 5);
        assertEquals(0, all.get(5).getIntValue("ret"));
        assertEquals("b1", all.get(5).getString("batchid"));
    }
}
