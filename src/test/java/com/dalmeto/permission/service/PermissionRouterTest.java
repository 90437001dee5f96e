package com.dalmeto.permission.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.PermissionUtils;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback;
import com.evrivel.unreal.SdkNativeActivity;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import com.dalmeto.sdk.util.i18n.I18n;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PermissionRouterTest {
    // Request body naming the camera permission, shared by the check, request and compliance
    // tests.
    private static final String CAMERA = "{\"permission\":\"android.permission.CAMERA\"}";

    private EngineStandIn engine;
    private SdkNativeActivity activity;
    /** Answers of routes that wait for the user (the engine stand-in returns once an answer came or time is up). */
    private final List<RouterResponse> answers = new ArrayList<>();

    @Before
    public void start() {
        // each test has a new application, while the "requested" records and the activities of earlier
        // tests stay in statics
        ReflectionHelpers.setStaticField(PermissionUtils.class, "permissionSp", null);
        // Clears activities held from earlier tests, leaving this test's activity the one the SDK
        // sees.
        ReflectionHelpers.<List<?>>getStaticField(InternalActivityLifecycleCallback.class, "references").clear();
        engine = new EngineStandIn();
        activity = engine.activity();
    }

    /** Sends a route through the engine stand-in and gives the content of its one answer. */
    private JSONObject send(String route, String params) throws InterruptedException {
        // Waits up to two seconds for exactly one answer, whose content field is a JSON string
        // parsed a second time.
        List<String> results = engine.send(route, params, 2000);
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    /** Routes a request that waits for the user, letting the main looper run for millis. */
    private void route(String api, String params, long millis) {
        // The callback is a Kotlin lambda, so it returns Unit.INSTANCE; answers may arrive long
        // after this method returns.
        XSdk.route(api, params, response -> {
            answers.add(response);
            return Unit.INSTANCE;
        });
        // Idling lets posted UI work such as the rationale popup run; zero millis runs only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void checkAnswersWhatTheSystemHolds() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject granted = send("papersdk://api/permission/check", CAMERA);
        // ret 0 means the check itself worked; response is 1 when granted and 0 when denied, as
        // the second check shows.
        assertEquals(0, granted.getIntValue("ret"));
        assertEquals(1, granted.getIntValue("response"));

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(0, send("papersdk://api/permission/check", CAMERA).getIntValue("response"));
    }

    @Test
    public void checkOfStorageOnApi33AnswersFromTheMediaPermissions() throws Exception {
        // target 34 on API 35: storage is no longer granted, so one of images/video answers for it
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Storage is asked for while only READ_MEDIA_VIDEO was granted, yet the answer is 1.
        JSONObject answer = send("papersdk://api/permission/check",
                "{\"permission\":\"android.permission.READ_EXTERNAL_STORAGE\"}");
        assertEquals(1, answer.getIntValue("response"));
    }

    @Test
    public void requestAsksAndroidAndAnswersTheDenial() {
        route("papersdk://api/permission/request", CAMERA, 0);
        // The request route holds its answer until the system result comes back.
        assertTrue(answers.isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        // Playing back the request's own code and permissions with a denial makes the route
        // answer, here with ret -1.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0).ret());
    }

    @Test
    public void requestOfAnUnknownPermissionAnswersMinus16() throws Exception {
        JSONObject answer = send("papersdk://api/permission/request",
                "{\"permission\":\"android.permission.NO_SUCH_PERMISSION\"}");
        assertEquals(-16, answer.getIntValue("ret"));
    }

    @Test
    public void complianceRequestShowsTheRationaleThenAsksAndroid() {
        // the rationale is in the SDK's language (game/init's languageType; English here)
        I18n.setLocal(activity, Locale.ENGLISH);
        // 600 ms of looper time lets the rationale popup show before the system request is read.
        route("papersdk://api/permission/compliancerequest", CAMERA, 600);
        PopupWindow rationale = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(rationale.isShowing());
        TextView content = rationale.getContentView().findViewById(R.id.tv_content);
        assertEquals("To scan QR codes for login and to take photos to upload.", content.getText().toString());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the system answers, the rationale closes and the route answers ret 0 with granted
        // true in its data map.
        assertFalse(rationale.isShowing());
        assertEquals(0, answers.get(0).ret());
        assertEquals(true, answers.get(0).getDataMap().get("granted"));
    }

    @Test
    public void complianceRequestAsksTheSystemOnlyOnce() throws Exception {
        route("papersdk://api/permission/compliancerequest", CAMERA, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // After one denial, a second compliance request answers granted false at once: the last
        // recorded system request is still the first one.
        JSONObject again = send("papersdk://api/permission/compliancerequest", CAMERA);
        assertEquals(false, again.getBoolean("granted"));
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void openSettingsStartsTheAppDetailsScreen() throws Exception {
        assertEquals(0, send("papersdk://api/permission/opensettings", "{}").getIntValue("ret"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void notificationSettingOpensTheAppNotificationScreen() throws Exception {
        // Gives the package manager an activity for the app-notification-settings intent so that
        // intent resolves in this sandbox.
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "com.android.settings.Settings$AppNotificationSettingsActivity";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), screen);

        assertEquals(0, send("papersdk://api/notification/setting", "{}").getIntValue("ret"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
