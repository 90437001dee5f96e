package com.evrivel.unreal.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.evrivel.unreal.SdkNativeActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the native game engine (the host, not in this tree): it starts the real Application and
 * SdkNativeActivity under Robolectric, sends routes through AndroidThunkJava_Router and collects what the
 * activity hands back through nativeRouterCallback.
 */
public final class EngineStandIn {
    static final List<String> results = new ArrayList<>();
    /** The params the game sends with papersdk://api/game/init: its configuration, pointing at the stand-in server. */
    public static final String GAME_INIT = "{\"appId\":\"1001\",\"clientId\":\"1001\",\"clientKey\":\"local-client-key\","
            + "\"appKey\":\"local-bff-app-key\",\"bffEncryptionKey\":\"0123456789abcdef\",\"apiServer\":\"http://127.0.0.1:18080/\","
            + "\"apiUrl\":\"http://127.0.0.1:18080/\",\"languageType\":2}";

    private final SdkNativeActivity activity;
    /** The game's activity; one game runs at a time, so a new engine ends the previous one's (an earlier test's). */
    private static SdkNativeActivity current;

    public EngineStandIn() {
        // the system creates the manifest's providers at process start (util's activity tracking among them);
        // Robolectric does not
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers;
        try {
            providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ProviderInfo provider : providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            } catch (ClassNotFoundException e) {
                // a provider whose class is not in the build yet (see compile-excludes.txt)
            }
        }
        if (current != null) current.finish();
        activity = current = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        // a device's clock counts from boot: let some time pass before the first route
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static synchronized void onResult(String result) {
        results.add(result);
        EngineStandIn.class.notifyAll();
    }

    /** Sends one route as the engine does and waits up to timeoutMillis for the answers that reach the engine. */
    public List<String> send(String route, String params, long timeoutMillis) throws InterruptedException {
        int before = answerCount();
        activity.AndroidThunkJava_Router(route, params);
        return answersSince(before, timeoutMillis);
    }

    /** How many answers have reached the engine so far. */
    public static synchronized int answerCount() {
        return results.size();
    }

    /** Waits up to timeoutMillis for answers after the first `before` ones (e.g. after a tap on a login screen). */
    public List<String> answersSince(int before, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // the simulated clock advances with the real wait
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            synchronized (EngineStandIn.class) {
                if (results.size() > before || System.currentTimeMillis() >= end) {
                    return new ArrayList<>(results.subList(before, results.size()));
                }
                EngineStandIn.class.wait(20);
            }
        }
    }

    public SdkNativeActivity activity() {
        return activity;
    }

    /** Sends game/init as the game does (GAME_INIT) and gives its answer's content (a later init gets the first). */
    public JSONObject initGame() throws InterruptedException {
        return JSON.parseObject(JSON.parseObject(send("papersdk://api/game/init", GAME_INIT, 10000).get(0)).getString("content"));
    }

    /**
     * Logs a player in as the password screen does: the program's login service against the stand-in's BFF
     * (any account, password "pw"), then the login handed to the SDK (LoginStepManager.setAuthLoginData).
     */
    public static LoginResult login(String account) throws InterruptedException {
        AtomicReference<BaseResult<LoginResult>> answer = new AtomicReference<>();
        LoginServiceManager.getUserService().passwordLogin(account, "pw", LoginStepManager.getDevicePush(),
                DALREMEX.getInstance().getAssembledRegion(), answer::set);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        LoginStepManager.setAuthLoginData(answer.get().getData());
        return answer.get().getData();
    }
}
