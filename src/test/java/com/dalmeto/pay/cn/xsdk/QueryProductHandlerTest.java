package com.dalmeto.pay.cn.xsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.bfflogin.imp.UserNetworkApi;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffStandIn;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * papersdk://api/pay/productinfo's handler (PayRouter is not in the build yet) against the stand-in pay server.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryProductHandlerTest {

    @Test
    public void productsOfTheShelfAfterLogin() throws Exception {
        BffStandIn standIn = new BffStandIn();
        Bff.init(standIn.builder.build());
        LoginResult login = NetworkModule.create(UserNetworkApi.class)
                .passwordLogin("shopper", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData();
        IUserInfoService user = new IUserInfoService() {
            public LoginResult getLoginInfo() { return login; }
            public RoleInfo getRoleInfo() { return null; }
            public void submitData(RoleInfo roleInfo) { }
        };
        XServiceManager.register(user);
        try {
            String json = "{\"type\":1,\"shelfId\":\"s1\",\"zoneId\":\"z1\",\"roleId\":\"%s\"}";
            assertEquals(-4, handle(String.format(json, "")).ret());

            RouterResponse response = handle(String.format(json, "r1"));
            assertEquals(0, response.ret());
            Map<?, ?> data = (Map<?, ?>) response.getDataMap().get("data");
            assertEquals("s1", data.get("shelf_id"));
            assertEquals(3, ((List<?>) data.get("products")).size());
        } finally {
            XServiceManager.unregister(user);
            standIn.server.shutdown();
        }
    }

    private static RouterResponse handle(String json) throws Exception {
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        QueryProductHandler.handle(RouterRequest.create("papersdk://api/pay/productinfo", json), new Callback() {
            public void onResponse(RouterResponse response) { answer.set(response); }
            public void onFailure(Throwable e) { throw new AssertionError(e); }
        });
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }
}
