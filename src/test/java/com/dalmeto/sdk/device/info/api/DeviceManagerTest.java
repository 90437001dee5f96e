package com.dalmeto.sdk.device.info.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Test
    public void collectsTheDeviceAndKeepsTheFirstInstallAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        SystemUtils.init(app); // done by the tracker's start in the app; it reads the id through Settings.System
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        IDeviceInfo info = DeviceManager.getDeviceInfo();
        info.initialize();
        assertEquals(SystemUtils.Display.width(), info.getBasicInfo().getDisplay().getWidth());
        assertEquals(SystemUtils.Disk.diskSize(), info.getBasicInfo().getDisk().getTotalSize());
        assertEquals("9774d56d682e549c", info.<String>getIdByType(IdType.ANDROID_ID));
        // the first effective android id is kept in the preferences
        assertEquals("9774d56d682e549c", info.<String>getIdByType(IdType.FIRST_INS_ANDROID_ID));
        assertEquals("9774d56d682e549c", app.getSharedPreferences("device_info", 0)
                .getString(IdType.FIRST_INS_ANDROID_ID.getType(), null));
    }
}
