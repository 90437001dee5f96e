package com.dalmeto.sdk.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.UserNetworkApi;
import com.dalmeto.sdk.bff.BffStandIn;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.risk.handler.face.FaceResultDialog;
import com.dalmeto.sdk.risk.handler.face.FaceWelcomeDialog;
import com.dalmeto.sdk.risk.internal.RiskCtrlTest;
import com.dalmeto.sdk.util.internal.InternalInitializer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** BFF replies carrying a risk challenge, through RiskCtrlInterceptor and the risk handlers. */
@RunWith(RobolectricTestRunner.class)
public class RiskChallengeTest {
    private BffStandIn standIn;
    private final AtomicReference<Result<?>> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(InternalInitializer.class);
        // an activity context bound to a display, as on a device (XDialog reads the window's display): the run's
        // -Drobolectric.createActivityContexts=true
        Robolectric.buildActivity(Activity.class).setup();
        standIn = new BffStandIn();
        RiskCtrl.baseUrl = standIn.server.url("/");
        RiskCtrl.init(standIn.builder.build());
    }

    @After
    public void tearDown() throws Exception {
        standIn.server.shutdown();
    }

    private void ask(int code, String account) {
        ask(code, "100001", account);
    }

    private void ask(int code, String nid, String account) {
        RiskCtrlTest.sendComet(String.valueOf(code), nid, account, r -> {
            answer.set(r);
            return Unit.INSTANCE;
        });
    }

    private static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static Dialog awaitDialog(Dialog not) throws InterruptedException {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != not && d.isShowing() ? d : null;
        });
    }

    private int requests(String path) {
        int n = 0;
        for (RecordedRequest r : standIn.server.received) if (r.getPath().startsWith(path)) n++;
        return n;
    }

    @Test
    public void denyShowsTheDenyDialogAndTheGameGetsCancel() throws Exception {
        ask(RiskCode.Deny.getCode(), null);
        Dialog deny = awaitDialog(null);
        assertEquals("当前操作存在风险，已被拒绝", ((TextView) deny.findViewById(R.id.pppc_risk_tips)).getText().toString());
        deny.findViewById(R.id.pppc_risk_close).performClick();
        assertEquals(ErrorCode.CHECK_CANCEL.getValue(), await(answer::get).getCode());
        assertEquals(1, requests("/v1/risk/comet/send"));
    }

    @Test
    public void closingTheCodeDialogAsksForSecondConfirmAndExitCancels() throws Exception {
        ask(RiskCode.Message.getCode(), "13812345678");
        Dialog code = awaitDialog(null);
        assertEquals("138", ((TextView) code.findViewById(R.id.pppc_risk_acc_pre)).getText().toString());
        code.findViewById(R.id.pppc_risk_close).performClick();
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
        assertTrue(r.getCode() != 0);
        assertNotNull(r.getInfo());
        // the request was not sent again after the failed captcha
        assertEquals(1, requests("/v1/risk/comet/send"));
    }

    @Test
    public void theFaceCheckCannotPassWithTheStandInSdkAndLeavesTheRequestRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String nid = standIn.builder.build().create(UserNetworkApi.class)
                .passwordLogin("face", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData().getNid();
        ask(RiskCode.Face.getCode(), nid, null);
        Dialog welcome = awaitDialog(null);
        assertTrue(welcome instanceof FaceWelcomeDialog);
        welcome.findViewById(R.id.pppc_risk_next).performClick();
        Dialog verify = awaitDialog(welcome);
        View next = verify.findViewById(R.id.pppc_risk_next);
        await(() -> next.isShown() ? next : null).performClick();
        awaitDialog(verify).findViewById(R.id.pppc_risk_ok).performClick();
        Dialog result = await(() -> ShadowDialog.getLatestDialog() instanceof FaceResultDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("认证失败", ((TextView) result.findViewById(R.id.pppc_risk_result)).getText().toString());
        result.findViewById(R.id.pppc_risk_back).performClick();
        verify.findViewById(R.id.pppc_risk_back).performClick();
        awaitDialog(verify).findViewById(R.id.pppc_risk_close).performClick();
        assertEquals(-2, await(answer::get).getCode());
        assertEquals(1, requests("/v1/risk/comet/send"));
    }
}
