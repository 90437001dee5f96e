package com.dalmeto.pcsdktp.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.DALREMEX;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.dialog.LoginHistoryDialog;
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog;
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PGameRouterTest {
    // Used for the first login and again for the history check; the first call gets no answer
    // until the screens finish.
    private static final String LOGIN = "papersdk://api/account/youth/login";

    @Test
    public void passwordLoginThroughTheLoginScreenAnswersTheGameAndJoinsTheHistory() throws Exception {
        StandInServer server = new StandInServer().start(18080);
        try {
            EngineStandIn engine = new EngineStandIn();
            assertEquals(0, engine.initGame().getIntValue("ret"));
            Context app = RuntimeEnvironment.getApplication();
            // TLogUtil keeps the context of the first test of this sandbox that logged; point it at this program
            TLogUtil.init(app);
            // With the SIM marked absent the one-key login cannot go on, which leads the route to
            // the phone login screen.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);

            // the one-key pre-check: the number-auth SDK finds no SIM (600007), the game gets -1 with that code
            JSONObject check = content(engine.send("papersdk://api/account/youth/phone/automatic/check", "{}", 5000));
            assertEquals(-1, check.getIntValue("ret"));
            assertEquals(600007, check.getJSONObject("thirdMsg").getIntValue("ret"));

            // no saved account and no one-key login: the phone login screen opens; its password entry opens that screen
            assertTrue(engine.send(LOGIN, "{}", 500).isEmpty());
            PhoneLoginDialog phone = waitFor(PhoneLoginDialog.class);
            ViewGroup types = phone.findViewById(R.id.password_login_type);
            // Finds the password entry among the login types by its content description matching
            // the localized password_login string, not by position.
            for (int i = 0; i < types.getChildCount(); i++) {
                if (app.getString(R.string.password_login).equals(types.getChildAt(i).getContentDescription())) {
                    types.getChildAt(i).performClick();
                }
            }
            PasswordLoginDialog pwd = waitFor(PasswordLoginDialog.class);
            ((XEditLayout) pwd.findViewById(R.id.account_et)).setText("player-1");
            ((XEditLayout) pwd.findViewById(R.id.password_et)).setText("pw-1");
            pwd.findViewById(R.id.protocol_agree_iv).performClick();
            pwd.findViewById(R.id.login_tv).performClick();

            // the new account gives its real name, then the game gets the login
            RealNameVerifyDialog realName = waitFor(RealNameVerifyDialog.class);
            ((XEditLayout) realName.findViewById(id(app, "real_name_et"))).setText("Li Lei");
            ((XEditLayout) realName.findViewById(id(app, "real_id_et"))).setText("110101199001011237");
            // Answers counted before the commit click are skipped, so answersSince waits up to ten
            // seconds only for the new answer, the late reply to the first login route.
            int before = EngineStandIn.answerCount();
            realName.findViewById(id(app, "commit_verification_tv")).performClick();
            JSONObject login = content(engine.answersSince(before, 10000));
            assertEquals(0, login.getIntValue("ret"));
            String nid = login.getString("nid");

            // the next login (after the welcome banner and the route's debounce) shows the history with that account
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The answer to this send is not checked; only the history dialog it opens matters.
            engine.send(LOGIN, "{}", 500);
            LoginHistoryDialog history = waitFor(LoginHistoryDialog.class);
            // The history's current account is the one just created: same nid as the game got and
            // the account name typed above.
            assertEquals(nid, history.getCurrentAccount().getNid());
            assertEquals("player-1", history.getCurrentAccount().getAccount());
            history.dismiss();

            // logout answers 0 and clears the login
            assertEquals(0, content(engine.send("papersdk://api/account/logout", "{}", 5000)).getIntValue("ret"));
            assertNull(LoginServiceManager.getUserService().getLoginInfo());
        } finally {
            server.shutdown();
        }
    }

    // Resolves a view id from its resource name in the app package; getIdentifier gives 0 when no
    // such id exists.
    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    // Takes the first answer without checking the count, so an empty list throws
    // IndexOutOfBoundsException.
    private static JSONObject content(List<String> answers) {
        return JSON.parseObject(JSON.parseObject(answers.get(0)).getString("content"));
    }

    /** Lets the main thread run until a dialog of that type is the latest one shown. */
    private static <T extends Dialog> T waitFor(Class<T> type) throws InterruptedException {
        // Up to 500 rounds of 20 ms looper time plus 20 ms sleep; the dialog must also be showing,
        // so a dismissed one of the right type does not match.
        for (int i = 0; i < 500; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Names the latest dialog so a failure shows which screen the flow stopped at.
        throw new AssertionError("no " + type.getSimpleName() + ", latest: " + ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyWithoutSavedAccountHandsOverToPhoneLogin() throws Exception {
        StandInServer server = new StandInServer().start(18080);
        try {
            EngineStandIn engine = new EngineStandIn();
            assertEquals(0, engine.initGame().getIntValue("ret"));
            Context app = RuntimeEnvironment.getApplication();
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
            // Clears saved accounts so the history has none to show, the case under test.
            AccountDAO.deleteAllAccount();

            // opened with no saved account (as a login screen's return does), the history hands over to phone login
            LoginHistoryDialog history = new LoginHistoryDialog(DALREMEX.getInstance().getActivity());
            history.show();
            waitFor(PhoneLoginDialog.class).dismiss();
            // The history closes itself when it hands over.
            assertFalse(history.isShowing());
        } finally {
            server.shutdown();
        }
    }
}
