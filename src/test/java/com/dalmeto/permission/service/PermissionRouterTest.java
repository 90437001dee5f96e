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

import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.PermissionUtils;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.internal.InternalInitializer;
import com.evrivel.unreal.SdkNativeActivity;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PermissionRouterTest {
    private static final String CAMERA = "{\"permission\":\"android.permission.CAMERA\"}";

    private SdkNativeActivity activity;
    private final List<RouterResponse> answers = new ArrayList<>();

    @Before
    public void start() {
        // the system creates the manifest's provider that tracks activities at process start; Robolectric does not
        Robolectric.setupContentProvider(InternalInitializer.class);
        // each test has a new application, while the "requested" records stay cached in a static
        ReflectionHelpers.setStaticField(PermissionUtils.class, "permissionSp", null);
        activity = new EngineStandIn().activity();
    }

    @After
    public void finish() {
        activity.finish();
    }

    /** Routes as the engine's bridge does, lets the main looper run for millis, and gives the last answer. */
    private RouterResponse route(String api, String params, long millis) {
        XSdk.route(api, params, response -> {
            answers.add(response);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    @Test
    public void checkAnswersWhatTheSystemHolds() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RouterResponse granted = route("papersdk://api/permission/check", CAMERA, 300);
        assertEquals(0, granted.ret());
        assertEquals(1, granted.getDataMap().get("response"));

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(0, route("papersdk://api/permission/check", CAMERA, 300).getDataMap().get("response"));
    }

    @Test
    public void checkOfStorageOnApi33AnswersFromTheMediaPermissions() {
        // target 34 on API 35: storage is no longer granted, so one of images/video answers for it
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        RouterResponse response = route("papersdk://api/permission/check",
                "{\"permission\":\"android.permission.READ_EXTERNAL_STORAGE\"}", 300);
        assertEquals(1, response.getDataMap().get("response"));
    }

    @Test
    public void requestAsksAndroidAndAnswersTheDenial() {
        assertEquals(null, route("papersdk://api/permission/request", CAMERA, 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0).ret());
    }

    @Test
    public void requestOfAnUnknownPermissionAnswersMinus16() {
        RouterResponse response = route("papersdk://api/permission/request",
                "{\"permission\":\"android.permission.NO_SUCH_PERMISSION\"}", 0);
        assertEquals(-16, response.ret());
    }

    @Test
    public void complianceRequestShowsTheRationaleThenAsksAndroid() {
        route("papersdk://api/permission/compliancerequest", CAMERA, 600);
        PopupWindow rationale = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(rationale.isShowing());
        TextView content = rationale.getContentView().findViewById(R.id.tv_content);
        assertEquals("To scan QR codes for login and to take photos to upload.", content.getText().toString());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(rationale.isShowing());
        assertEquals(0, answers.get(0).ret());
        assertEquals(true, answers.get(0).getDataMap().get("granted"));
    }

    @Test
    public void openSettingsStartsTheAppDetailsScreen() {
        assertEquals(0, route("papersdk://api/permission/opensettings", "{}", 0).ret());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void complianceRequestAsksTheSystemOnlyOnce() {
        route("papersdk://api/permission/compliancerequest", CAMERA, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        RouterResponse again = route("papersdk://api/permission/compliancerequest", CAMERA, 0);
        assertEquals(2, answers.size());
        assertEquals(false, again.getDataMap().get("granted"));
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void notificationSettingOpensTheAppNotificationScreen() {
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "com.android.settings.Settings$AppNotificationSettingsActivity";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), screen);

        assertEquals(0, route("papersdk://api/notification/setting", "{}", 0).ret());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
