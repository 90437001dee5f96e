package com.dalmeto.sdk.adapter.bff;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.UserNetworkApi;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.BffStandIn;
import com.dalmeto.sdk.bff.factories.HttpClientFactoryWrapper;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.GameCallback;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.BffArea;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class LoginStateInterceptorTest {
    private BffStandIn standIn;

    @After
    public void tearDown() throws Exception {
        // tokenTtlMillis is static and shared by every test in the JVM, so it is reset to
        // 2*60*60*1000 = 7,200,000 ms.
        BffArea.tokenTtlMillis = 2 * 60 * 60 * 1000L;
        // Frees port 18080 for the next test.
        standIn.server.shutdown();
    }

    @Test
    public void anExpiredTokenReplyPushesLoginInvalidToTheEngine() throws Exception {
        new EngineStandIn();
        GameCallback engine = XSdk.getGameCallback();
        List<String> pushed = new ArrayList<>();
        // Records each pushed result and still forwards it, so the engine sees the same results.
        XSdk.setGameCallback(result -> {
            pushed.add(result);
            engine.onResult(result);
        });
        standIn = new BffStandIn();
        // as BffInitAdapterRouter builds the client
        BffClient.Builder builder = standIn.builder;
        // Decorates whatever client the existing factory builds, keeping its setup and adding the
        // interceptor.
        builder.setOkHttpClientFactory(new HttpClientFactoryWrapper(builder.getOkHttpClientFactory()) {
            @Override
            public OkHttpClient create(BffClient client) {
                return super.create(client).newBuilder().addInterceptor(new LoginStateInterceptor()).build();
            }
        });
        UserNetworkApi api = builder.build().create(UserNetworkApi.class);
        // A lifetime of -1 makes every token the server issues already expired.
        BffArea.tokenTtlMillis = -1;
        LoginResult login = api.passwordLogin("old", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData();
        // The login reply pushes nothing; only a reply the interceptor treats as an invalid login
        // does.
        assertEquals(0, pushed.size());

        // 1013 is the server's reply to the expired token, and it causes exactly one push.
        assertEquals(1013, api.checkLogin(login.getNid(), login.getToken(), "cn").execute().body().getCode());
        assertEquals(1, pushed.size());
        assertEquals("papersdk://api/account/login/invalid", JSON.parseObject(pushed.get(0)).getString("url"));
    }
}
