/*
 * Checks how risk challenges are handled, both in BFF replies and on the long connection. Before
 * each test a StandInServer starts on port 18080 and game init must answer 0; after each test the
 * server stops. ask sends a comet request through RiskCtrlTest with the given code, nid and
 * account, and stores the final Result in answer. await and awaitDialog run the main looper until
 * a result or a newly shown dialog appears. requests counts recorded requests by path prefix. The
 * tests click through the dialogs, then check the Result code, the dialog texts and how often the
 * comet path was requested.
 */
package com.dalmeto.sdk.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.adapter.bff.internal.RiskCtrlSubscribe;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.risk.handler.face.FaceResultDialog;
import com.dalmeto.sdk.risk.handler.face.FaceWelcomeDialog;
import com.dalmeto.sdk.risk.internal.RiskCtrlTest;

import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * BFF replies carrying a risk challenge, through the program's BFF client (game/init joins RiskCtrl to it),
 * RiskCtrlInterceptor and the risk handlers; and a risk message on the long connection after a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class RiskChallengeTest {
    private StandInServer server;
    // Written by the callback that ask installs and read through await. It starts null, which
    // await treats as not yet answered.
    private final AtomicReference<Result<?>> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(18080);
        // the game's activity gives the dialogs their display
        assertEquals(0, new EngineStandIn().initGame().getIntValue("ret"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void ask(int code, String account) {
        // Uses nid 100001 for tests that do not log in first.
        ask(code, "100001", account);
    }

    private void ask(int code, String nid, String account) {
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
        RiskCtrlTest.sendComet(String.valueOf(code), nid, account, r -> {
            answer.set(r);
            return Unit.INSTANCE;
        });
    }

    // Idles the main looper and polls up to 500 times with 10 ms sleeps, returning the first
    // non-null value. Null means not ready, so a supplier whose real result is null can only time
    // out.
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    // Returns the latest dialog once it is showing and is not the dialog passed in. Passing the
    // current dialog therefore waits for the next one; with null, any showing latest dialog
    // qualifies.
    private static Dialog awaitDialog(Dialog not) throws InterruptedException {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != not && d.isShowing() ? d : null;
        });
    }

    // Counts recorded requests whose path starts with the prefix. The recorded path includes any
    // query string, so the prefix matches regardless of query.
    private int requests(String path) {
        int n = 0;
        for (RecordedRequest r : server.received) if (r.getPath().startsWith(path)) n++;
        return n;
    }

    @Test
    public void denyShowsTheDenyDialogAndTheGameGetsCancel() throws Exception {
        ask(RiskCode.Deny.getCode(), null);
        Dialog deny = awaitDialog(null);
        assertEquals("当前操作存在风险，已被拒绝", ((TextView) deny.findViewById(R.id.pppc_risk_tips)).getText().toString());
        deny.findViewById(R.id.pppc_risk_close).performClick();
        // Closing the deny dialog ends the request with CHECK_CANCEL. A single comet request shows
        // the request was not sent again.
        assertEquals(ErrorCode.CHECK_CANCEL.getValue(), await(answer::get).getCode());
        assertEquals(1, requests("/v1/risk/comet/send"));
    }

    @Test
    public void closingTheCodeDialogAsksForSecondConfirmAndExitCancels() throws Exception {
        ask(RiskCode.Message.getCode(), "13812345678");
        Dialog code = awaitDialog(null);
        // The code dialog shows the first three digits of the account, 138 for 13812345678.
        assertEquals("138", ((TextView) code.findViewById(R.id.pppc_risk_acc_pre)).getText().toString());
        code.findViewById(R.id.pppc_risk_close).performClick();
        // Closing the code dialog does not cancel at once; it opens a second dialog, and that
        // dialog's OK button is the exit that cancels.
        Dialog confirm = awaitDialog(code);
        assertNotSame(code, confirm);
        confirm.findViewById(R.id.pppc_risk_ok).performClick();
        assertEquals(ErrorCode.CHECK_CANCEL.getValue(), await(answer::get).getCode());
        assertTrue(!code.isShowing() && !confirm.isShowing());
    }

    @Test
    public void aFailedCaptchaLeavesTheRequestRefused() throws Exception {
        ask(RiskCode.Figure.getCode(), null);
        Result<?> r = await(answer::get);
        // Any non-zero code counts as refused, but the info must still be set.
        assertTrue(r.getCode() != 0);
        assertNotNull(r.getInfo());
        // the request was not sent again after the failed captcha
        assertEquals(1, requests("/v1/risk/comet/send"));
    }

    @Test
    public void theFaceCheckCannotPassWithTheStandInSdkAndLeavesTheRequestRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The face check uses a logged-in player's nid instead of the default 100001.
        String nid = EngineStandIn.login("face").getNid();
        ask(RiskCode.Face.getCode(), nid, null);
        Dialog welcome = awaitDialog(null);
        assertTrue(welcome instanceof FaceWelcomeDialog);
        welcome.findViewById(R.id.pppc_risk_next).performClick();
        Dialog verify = awaitDialog(welcome);
        View next = verify.findViewById(R.id.pppc_risk_next);
        // The verify dialog's next button may only show later, so the test waits until it is shown
        // before clicking it.
        await(() -> next.isShown() ? next : null).performClick();
        // The dialog that opens after next is confirmed with its OK button; the flow then ends at
        // a FaceResultDialog.
        awaitDialog(verify).findViewById(R.id.pppc_risk_ok).performClick();
        Dialog result = await(() -> ShadowDialog.getLatestDialog() instanceof FaceResultDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("认证失败", ((TextView) result.findViewById(R.id.pppc_risk_result)).getText().toString());
        result.findViewById(R.id.pppc_risk_back).performClick();
        // Backing out of the result dialog and then the verify dialog brings up a further dialog.
        // Its close button ends the check with -2, still after one comet request.
        verify.findViewById(R.id.pppc_risk_back).performClick();
        awaitDialog(verify).findViewById(R.id.pppc_risk_close).performClick();
        assertEquals(-2, await(answer::get).getCode());
        assertEquals(1, requests("/v1/risk/comet/send"));
    }

    @Test
    public void aRiskMessageOnTheLoggedInPlayersChannelShowsItsDialog() throws Exception {
        LoginResult login = EngineStandIn.login("watched");
        // the login subscribed the long connection's risk channel (the stand-in's receipt: rc-<token>, sdk-risk-<nid>)
        JSONObject message = new JSONObject();
        message.put("token", "rc-" + login.getToken());
        message.put("channel", "sdk-risk-" + login.getNid());
        message.put("module", "risk");
        message.put("payload", "{\"code\":2210,\"info\":\"当前操作存在风险，已被拒绝\",\"data\":{\"risk\":{\"nonce\":\"n1\"}}}");
        Request publish = new Request.Builder().url(server.url("/v1/socket/publish"))
                .post(RequestBody.create(message.toJSONString(), MediaType.get("application/json"))).build();
        // Publishing repeats until the server reports at least one delivery, since the
        // subscription the login made may not be in place yet. try-with-resources closes each
        // response.
        await(() -> {
            try (Response r = new OkHttpClient().newCall(publish).execute()) {
                return JSON.parseObject(r.body().string()).getIntValue("delivered") > 0 ? r : null;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        Dialog deny = awaitDialog(null);
        assertEquals("当前操作存在风险，已被拒绝", ((TextView) deny.findViewById(R.id.pppc_risk_tips)).getText().toString());
    }

    @Test
    public void anExpiredReceiptIsFetchedAgainWhenAnotherErrorFollowsWithinTheDebounce() throws Exception {
        EngineStandIn.login("refreshed");
        String acquire = "/v1/user/longconn/acquire";
        await(() -> requests(acquire) > 0 ? true : null);
        Thread.sleep(1000); // the login's own receipt requests are done
        int before = requests(acquire);
        // Two errors in quick succession. A new acquire request must follow them, counted against
        // the total recorded before.
        RiskCtrlSubscribe.INSTANCE.onError("10001", "receipt expired");
        RiskCtrlSubscribe.INSTANCE.onError("10002", "another error");
        await(() -> requests(acquire) > before ? true : null);
    }
}
