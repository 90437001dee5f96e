/*
 * Runs the scan-login flow against BffStandIn's mock server. One client logs an account in and
 * another creates a QR code through the OtherScreen Retrofit calls. ScanCodePresenter is handed
 * that code, and QrCodeService.auth then confirms it. The anonymous View only records its
 * callbacks in the two AtomicReferences, and scan idles the main looper until one of them is set,
 * so each test asserts on whichever answer arrived. setUp hands Bff the builder of a fresh
 * BffStandIn before any Retrofit service is made from Bff.retrofit.
 */
package com.dalmeto.sdk.scanlogin.internal.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffStandIn;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.scanlogin.internal.QrCodeService;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A login QR code shown by another screen, scanned and confirmed against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodePresenterTest {
    /** What the other screen (and the account's own login) asks of the server. */
    public interface OtherScreen {
        /**
         * The returned data carries the nid and token that the scanner later presents together
         * with the code.
         */
        @POST("/v1/user/3rd/login") @FormUrlEncoded
        Call<Result<Map<String, Object>>> login(@Field("account_type") int type, @Field("third_openid") String openId);
        @POST("/v1/qrcode/create") @FormUrlEncoded
        Call<Result<Map<String, Object>>> create(@Field("client_name") String name, @Field("login_os") String os);
        /**
         * After a confirmation the data holds status "confirmed" and the nid of the account that
         * confirmed it.
         */
        @POST("/v1/qrcode/status") @FormUrlEncoded
        Call<Result<Map<String, Object>>> status(@Field("code") String code);
    }

    private BffStandIn standIn;
    private OtherScreen other;
    /**
     * Last error the View reported, or "net" for a network error; it stays null until a callback
     * sets it.
     */
    private final AtomicReference<String> shown = new AtomicReference<>();
    /**
     * The ScanResponse the presenter asks to have confirmed; scan stops waiting as soon as this or
     * shown is set.
     */
    private final AtomicReference<ScanResponse> asked = new AtomicReference<>();

    private final ScanContract.View view = new ScanContract.View() {
        public void onScanSuccess(String qrcode, ScanResponse response) { asked.set(response); }
        public void onDisplayError(String msg) { shown.set(msg); }
        public void onNetError() { shown.set("net"); }
    };

    @Before
    public void setUp() throws Exception {
        standIn = new BffStandIn();
        Bff.init(standIn.builder.build());
        other = Bff.retrofit(standIn.server.url("/")).create(OtherScreen.class);
    }

    @After
    public void tearDown() throws Exception {
        standIn.server.shutdown();
    }

    private void scan(String code, String nid, String token) throws InterruptedException {
        // MainScope runs on the main looper, so the request only advances while the loop below
        // idles that looper.
        new ScanCodePresenter(view, null, CoroutineScopeKt.MainScope())
                .acceptScanText(new ScanRequestData(code, "QR_CODE", nid, token, 3));
        // At most 500 rounds of 10 ms, about 5 s; if neither callback comes, both references stay
        // null and the asserts fail.
        for (int i = 0; i < 500 && asked.get() == null && shown.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void scannedCodeAsksToConfirmAndConfirmedIsLoggedIn() throws Exception {
        Map<String, Object> me = other.login(3, "scanner").execute().body().getData();
        String nid = (String) me.get("nid"), token = (String) me.get("token");
        String code = (String) other.create("PC 客户端", "Windows").execute().body().getData().get("code");

        scan(code, nid, token);
        assertNull(shown.get());
        assertEquals("PC 客户端", asked.get().getClientName());
        assertEquals(ScanResponse.COLOR_HIGH_LIGHT, asked.get().getContents().get(1).getTextColor());

        QrCodeService service = Bff.retrofit(standIn.server.url("/")).create(QrCodeService.class);
        // auth is a suspend function, so Java calls it inside runBlocking and passes the
        // continuation itself.
        Result<?> auth = (Result<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> service.auth(code, nid, token, 3, cont));
        assertEquals(0, auth.getCode());
        Map<String, Object> status = other.status(code).execute().body().getData();
        assertEquals("confirmed", status.get("status"));
        assertEquals(nid, status.get("nid"));
    }

    @Test
    public void aCodeScannedWithoutLoginShowsTheServersMessage() throws Exception {
        String code = (String) other.create("PC", "Windows").execute().body().getData().get("code");
        // This nid and token come from no login, so the server refuses them and only
        // onDisplayError fires.
        scan(code, "1", "bad");
        assertEquals("登录失败，请重新登录", shown.get());
        assertNull(asked.get());
    }
}
