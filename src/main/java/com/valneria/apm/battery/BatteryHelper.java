/*
 * Reads battery and power-save readings from the platform services and forwards them to the APM
 * core. getCurrentNow and reportBatteryInfo share one static BatteryManager, fetched lazily, so
 * whichever call first succeeds fills it in for the other. PowerManager is fetched the same way
 * for isPowerSaveMode. reportBatteryInfo stores the current and status in the ApmManager
 * singleton, then sends one combined record to native code.
 */
package com.valneria.apm.battery;

import android.content.Context;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.valneria.apm.apm.ApmManager;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.utils.Logger;

public class BatteryHelper {

    private static BatteryManager batteryManager = null;
    private static PowerManager powerManager = null;

    /**
     * Any exception, including a null context on the first call, yields 0, so a caller cannot tell
     * a failure from a real zero reading.
     */
    public static int getCurrentNow(Context context) {
        try {
            if (batteryManager == null) {
                batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            }
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null context returns at once and changes no state. The charge counter is read only when
     * getCharge is true and stays 0 otherwise.
     */
    public static void reportBatteryInfo(Context context, boolean getCharge) {
        if (context == null) {
            return;
        }
        try {
            if (batteryManager == null) {
                batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            }

            int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            int current_avg_raw = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            int current_now_raw = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

            int charge_counter = 0;
            if(getCharge){
                charge_counter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            }
            // ApmManager is updated before the status read, so if that read throws, the new
            // current value is already stored but no record is posted.
            ApmManager.getInstance().setBatteryCurrentNow(current_now_raw);
            int status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            ApmManager.getInstance().setBatteryStatus(status);

            TApmNativeHelper.postBatteryInfo(2, status, capacity, current_avg_raw, current_now_raw, charge_counter, 0, 0);
            Logger.debug(String.format("battery info : %d %d %d %d %d", status, capacity, current_avg_raw, current_now_raw, charge_counter));


        } catch (Exception e) {
            Logger.error("PerfDataBattery Exception ocurred");
        }
    }

    /**
     * Uses the platform flag first and, only when it is off, a vendor-specific setting chosen by
     * matching the manufacturer string without regard to case. A missing setting is logged and
     * leaves false. Only SettingNotFoundException is caught, so a null context on the first call,
     * or a null manufacturer while the platform flag is off, propagates out.
     */
    public static boolean isPowerSaveMode(Context context, String manufacturer) {
        boolean isSave = false;
        try {
            if (powerManager == null) {
                powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    Logger.debug("Battery Mode : " + isSave);
                    return isSave;
                }
            }
            isSave = powerManager.isPowerSaveMode();
            // Some vendors keep their own power saving switch in the system settings
            if (!isSave) {
                if (manufacturer.equalsIgnoreCase("Huawei") ||
                        manufacturer.equalsIgnoreCase("Honor")) {
                    isSave = (Settings.System.getInt(context.getContentResolver(), "SmartModeStatus") == 4);
                } else if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                    isSave = (Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN") == 1);
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.debug(e.getMessage());
        }
        Logger.debug("Battery Mode : " + isSave);
        return isSave;
    }
}
