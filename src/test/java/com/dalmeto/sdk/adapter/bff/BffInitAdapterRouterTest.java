package com.dalmeto.sdk.adapter.bff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.bfflogin.imp.UserNetworkApi;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BffInitAdapterRouterTest {

    @Test
    public void gameInitBuildsTheBffClientOfTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the settings' address
        String apiServer = "http://127.0.0.1:18080/";
        // The server listens on the port written in apiServer; the finally block shuts it down so
        // later tests can bind 18080.
        StandInServer server = new StandInServer().start(18080);
        try {
            String params = new JSONObject()
                    .put("apiServer", apiServer)
                    .put("appId", ResUtils.getStringConfig(context, "BFF_APP_ID"))
                    .put("appKey", ResUtils.getStringConfig(context, "BFF_APP_KEY"))
                    .put("bffEncryptionKey", ResUtils.getStringConfig(context, "BFF_E_KEY"))
                    .put("clientId", "1")
                    .put("languageType", 2)
                    .toString();
            // Both routes append here: index 0 is the init answer and index 1 the checklogin
            // answer.
            List<RouterResponse> answers = new ArrayList<>();
            // the engine's part: results pushed outside a request (a later init in this JVM among them) go to the game
            XSdk.setGameCallback(result -> { });
            // The callback is a Kotlin function type, so it returns Unit.INSTANCE.
            XSdk.route("papersdk://api/game/init", params, r -> {
                answers.add(r);
                return Unit.INSTANCE;
            });
            // Polls up to 500 rounds of main-looper idle and a 10 ms sleep, about 5 s. Answers are
            // built elsewhere and delivered through the main looper. If none comes, get(0) below
            // throws.
            for (int i = 0; i < 500 && answers.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0, answers.get(0).ret());
            // init set the shared client's base URL to apiServer.
            assertEquals(apiServer, Bff.getClient().getBuilder().getBaseUrl());
            // the client the task built signs and encrypts as the server expects
            UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
            // The nid and token of this login are what checklogin sends next.
            LoginResult login = api.passwordLogin("init", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData();

            // checklogin (legacy route) asks the BFF server and answers its youth fields in the old shape
            XSdk.route("papersdk://api/account/youth/checklogin",
                    new JSONObject().put("nid", login.getNid()).put("token", login.getToken()).toString(), r -> {
                answers.add(r);
                return Unit.INSTANCE;
            });
            // Waits for the second answer in the same way.
            for (int i = 0; i < 500 && answers.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0, answers.get(1).ret());
            // The data map holds a JSON number of unknown boxed type, so it is read through
            // Number.
            assertEquals(2, ((Number) answers.get(1).getDataMap().get("limitType")).intValue());
        } finally {
            server.shutdown();
        }
    }
}
