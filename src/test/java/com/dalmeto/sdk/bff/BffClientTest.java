package com.dalmeto.sdk.bff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.UserNetworkApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BffClientTest {
    private BffStandIn standIn;

    @After
    public void tearDown() throws Exception {
        standIn.server.shutdown();
    }

    @Test
    public void signedEncryptedRequestsRoundTripThroughTheServer() throws Exception {
        standIn = new BffStandIn();
        UserNetworkApi api = standIn.builder.build().create(UserNetworkApi.class);

        BaseResult<LoginResult> first = api.passwordLogin("neo", "pw1", null, "cn", CommonParamsCreator.create()).execute().body();
        assertEquals(0, first.getCode());
        assertNotNull(first.getData().getToken());
        // the fields travelled only inside the encrypted data part
        String body = standIn.server.received.get(0).getBody().readUtf8();
        assertTrue(body.contains("data=") && body.contains("sign="));
        // Neither the username "neo" nor the password "pw1" appears in the raw body.
        assertFalse(body.contains("pw1") || body.contains("neo"));

        // the server read the password back out of the cipher text: a wrong one is refused
        assertEquals(1003, api.passwordLogin("neo", "pw2", null, "cn", CommonParamsCreator.create()).execute().body().getCode());
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
        standIn = new BffStandIn();
        // Only the app key differs from the settings', so code 1004 comes from the signature
        // check.
        UserNetworkApi api = standIn.builder.setAppKey("not-the-app-key").build().create(UserNetworkApi.class);
        assertEquals(1004, api.passwordLogin("neo", "pw1", null, "cn", CommonParamsCreator.create()).execute().body().getCode());
    }
}
