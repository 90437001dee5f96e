/*
 * Drives the qrcode/decode and qrcode/login engine routes through EngineStandIn, with a
 * StandInServer on port 18080. FedCamera records the Camera that the scan dialog opens.
 * showToCamera turns a text into a QR bitmap and passes it to that camera's preview callback as
 * one NV21 frame. answer polls EngineStandIn's static results for the route's reply. Each test
 * sends its route first, because the scan dialog must exist before a frame is fed, and only then
 * reads the answer.
 */
package com.dalmeto.sdk.scanlogin.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolConfirmDialog;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.qrcode.QrUtils;
import com.dalmeto.sdk.scanlogin.R;
import com.dalmeto.sdk.scanlogin.internal.auth.ScanLoginAuthDialog;
import com.dalmeto.sdk.scanlogin.internal.scan.ScanCodePresenterTest;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import com.google.zxing.BarcodeFormat;

import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** The two QR routes from the engine; the camera is Robolectric's, fed an image holding the code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class, QrLoginRouterTest.FedCamera.class})
public class QrLoginRouterTest {
    /** Remembers the camera the scan screen opens, to hand it frames. */
    @Implements(Camera.class)
    public static class FedCamera extends ShadowCamera {
        /**
         * Set on every open and read by showToCamera; it is static because the shadowed open is
         * static.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Robolectric's own camera is returned unchanged and is only remembered here.
            return opened = ShadowCamera.open();
        }
    }

    private StandInServer server;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(18080);
        engine = new EngineStandIn();
        assertEquals(0, engine.initGame().getIntValue("ret"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Idles the main looper before each check so that posted work runs, for up to 500 rounds with
    // 10 ms sleeps. It returns the first non-null value, or fails with an AssertionError.
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Shows the image to the camera of the scan screen now open. */
    private static void showToCamera(String text) throws Exception {
        Dialog scan = await(ShadowDialog::getLatestDialog);
        // Focus is delivered by hand before FedCamera.opened is read below.
        scan.onWindowFocusChanged(true);
        Camera.Size size = FedCamera.opened.getParameters().getPreviewSize();
        Bitmap b = QrUtils.encodeBitmap(text, BarcodeFormat.QR_CODE, size.width, size.height, null);
        // An NV21 frame is width × height luma bytes followed by half as many chroma bytes: 640 ×
        // 480 gives 307200 + 153600 = 460800. Filling with 128 leaves the chroma neutral, and the
        // loop then overwrites only the luma plane.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < size.width * size.height; i++) {
            // The bitmap is black and white, so its red channel serves as brightness; i % width is
            // the column and i / width is the row.
            nv21[i] = (byte) Color.red(b.getPixel(i % size.width, i / size.width));
        }
        shadowOf(FedCamera.opened).invokePreviewCallback(nv21);
    }

    private JSONObject answer(String api) throws InterruptedException {
        // Engine replies are collected in this static list and read under the EngineStandIn class
        // lock.
        List<String> results = ReflectionHelpers.getStaticField(EngineStandIn.class, "results");
        String r = await(() -> {
            synchronized (EngineStandIn.class) {
                return results.stream().filter(s -> s.contains(api)).findFirst().orElse(null);
            }
        });
        // Each reply is JSON whose content field is itself a JSON string, hence the two parses.
        return JSON.parseObject(JSON.parseObject(r).getString("content"));
    }

    @Test
    public void decodeAnswersTheTextTheCameraSees() throws Exception {
        // Within 300 ms nothing answers, because the decode route replies only after a frame has
        // been read.
        assertTrue(engine.send("papersdk://api/qrcode/decode", "{}", 300).isEmpty());
        showToCamera("papersdk://known text");
        JSONObject a = answer("papersdk://api/qrcode/decode");
        assertEquals(0, a.getIntValue("ret"));
        assertEquals("papersdk://known text", a.getString("text"));
    }

    @Test
    public void scannedLoginCodeConfirmedIsLoggedInAtTheServer() throws Exception {
        ScanCodePresenterTest.OtherScreen other = Bff.retrofit(server.url("/")).create(ScanCodePresenterTest.OtherScreen.class);
        // Logs the engine in, since scanning a login code needs a logged-in account.
        EngineStandIn.login("scanner");
        String code = (String) other.create("PC", "Windows").execute().body().getData().get("code");

        assertTrue(engine.send("papersdk://api/qrcode/login", "{}", 300).isEmpty());
        showToCamera(code);
        // getLatestDialog may still return the scan dialog, so the wait is for a
        // ScanLoginAuthDialog that is showing.
        Dialog confirm = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof ScanLoginAuthDialog && d.isShowing() ? d : null;
        });
        confirm.findViewById(R.id.login).performClick();
        // the agreement is not ticked: the protocols are confirmed first
        Dialog agree = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof ProtocolConfirmDialog && d.isShowing() ? d : null;
        });
        agree.findViewById(com.dalmeto.bfflogin.uiconfig.R.id.tv_agree).performClick();
        // Only once the agreement is accepted does the login route answer ret 0.
        assertEquals(0, answer("papersdk://api/qrcode/login").getIntValue("ret"));
        assertEquals("confirmed", other.status(code).execute().body().getData().get("status"));
    }
}
