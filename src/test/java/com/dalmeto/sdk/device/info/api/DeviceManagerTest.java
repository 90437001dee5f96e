/*
 * Runs device information gathering under Robolectric. SystemUtils is initialised with the
 * application first; then DeviceManager's info object is initialised. Its display width and disk
 * size must equal what SystemUtils reports. The test then checks that the first-install OAID keeps
 * the first OAID value dispatched through ProviderManager.
 */
package com.dalmeto.sdk.device.info.api;

import static org.junit.Assert.assertEquals;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Test
    public void collectsTheDeviceAndKeepsTheFirstInstallOaid() {
        SystemUtils.init(RuntimeEnvironment.getApplication()); // done by the tracker's start in the app
        IDeviceInfo info = DeviceManager.getDeviceInfo();
        info.initialize();
        assertEquals(SystemUtils.Display.width(), info.getBasicInfo().getDisplay().getWidth());
        assertEquals(SystemUtils.Disk.diskSize(), info.getBasicInfo().getDisk().getTotalSize());
        // the first effective OAID reported is kept in the preferences; a later one does not replace it
        info.getIdByType(IdType.FIRST_INS_OAID);
        ProviderManager.getInstance().dispatchId(IdType.OAID, "oaid-first");
        ProviderManager.getInstance().dispatchId(IdType.OAID, "oaid-second");
        // getIdByType is generic. The explicit String type argument fixes its return type, so
        // assertEquals compares two String values.
        assertEquals("oaid-first", info.<String>getIdByType(IdType.FIRST_INS_OAID));
    }
}
