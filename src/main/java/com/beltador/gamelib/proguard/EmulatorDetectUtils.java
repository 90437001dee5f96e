/*
 * Decides whether the app is running on an emulator by combining three probes, and reports the
 * answer to the Unity side as JSON. isEmulator runs the /proc/cpuinfo check, the step-counter
 * sensor check and the Build/operator check. It returns false only when all three report real
 * hardware, and true in every other case, including when a probe throws. The CPU helpers take one
 * lowercased cpuinfo line at a time.
 */
package com.beltador.gamelib.proguard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmulatorDetectUtils {



    /**
     * Sends {"ret":0,"isEmulator":...} on the isEmulator route, using the current DALREMEX
     * activity as the Context. ret is the literal 0 because isEmulator catches its own exceptions.
     */
    public static void emulatorDetect() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ret", 0);
        jsonObject.put("isEmulator", isEmulator(DALREMEX.getInstance().getActivity()));
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/device/isEmulator", jsonObject.toJSONString());
    }

    /**
     * 是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        // Starts true, so an exception in any probe, such as a null Context, is reported as an
        // emulator.
        boolean is = true;
        try {
            boolean check1 = judgeRealSocCpuInfo();
            boolean check2 = judgeStepCounterSensor(context);
            boolean check3 = judgeEmulatorBuildInfo(context);
            // The logged results feed the rule below. When the CPU and sensor checks are both
            // true, the Build check decides: true there means no marker was found, giving false.
            // Either of the first two being false gives true; for example, a real CPU with no step
            // counter yields true whatever Build says.
            PGLog.d("isEmulator >> Build.MODEL: " + Build.MODEL + ", judgeRealSocCpuInfo: " + check1 + ", judgeStopCounterSensor: " + check2 + ", judgeEmulatorBuildInfo: " + check3);
            is = (check1 && check2) ? (!check3) : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * CPU架构
     */
    private static boolean isIntelCpu(String cpuInfo) {
        // Expects lowercase input. The line must name the vendor and a desktop family, so
        // "intel(r) core(tm) i7" matches while a line with only "intel" does not.
        return cpuInfo.contains("intel") && (cpuInfo.contains("core") || cpuInfo.contains("xeon")
                || cpuInfo.contains("pentium") || cpuInfo.contains("celeron"));
    }

    private static boolean isAmdCpu(String cpuInfo) {
        // The regex matches names such as "a10-7850k": a word-boundary "a", one or two digits,
        // then a hyphen. matches() must cover the whole line, hence the leading and trailing ".*".
        return cpuInfo.contains("amd") && (cpuInfo.contains("ryzen") || cpuInfo.contains("athlon")
                || cpuInfo.contains("fx-") || cpuInfo.contains("phenom") || cpuInfo.contains("sempron")
                || cpuInfo.matches(".*\\ba\\d{1,2}-.*"));
    }


    /**
     * 判断build信息是否为模拟器特征值
     */
    @SuppressLint("HardwareIds")
    private static boolean judgeEmulatorBuildInfo(Context context) {
        // Returns true only when no emulator marker matches, so true means "looks like real
        // hardware"; isEmulator inverts it.
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String serialno = Build.SERIAL;
        // If getSystemService returns null, the chained call throws NullPointerException, which
        // isEmulator catches and turns into true.
        String operatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        boolean b = operatorName.equalsIgnoreCase("android");
        PGLog.d("Build.FINGERPRINT = " + fingerprint +
                "\nBuild.MODEL = " + model +
                "\nBuild.MANUFACTURER = " + manufacturer +
                "\nBuild.BRAND = " + brand +
                "\nBuild.DEVICE = " + device +
                "\nBuild.PRODUCT = " + product +
                "\nBuild.SERIAL = " + serialno +
                "\nNetworkOperatorName = " + b);
        // Only the "vbox" and "test-keys" fingerprint checks lowercase first. The model,
        // manufacturer, brand, device and product checks compare case-sensitively.
        return !fingerprint.startsWith("generic")
                && !fingerprint.toLowerCase().contains("vbox")
                && !fingerprint.toLowerCase().contains("test-keys")
                && !model.contains("google_sdk")
                && !model.contains("Emulator")
                && !serialno.equalsIgnoreCase("android")
                && !model.contains("Android SDK built for x86")
                && !manufacturer.contains("Genymotion")
                && !(brand.startsWith("generic") && device.startsWith("generic"))
                && !"google_sdk".equals(product)
                && !operatorName.equalsIgnoreCase("android");
    }

    /**
     * 根据/proc/cpuinfo判断是否为真机CPU，读取失败时视为模拟器
     */
    private static boolean judgeRealSocCpuInfo() {
        // Stays true when the file is missing. It becomes false on the first line with an emulator
        // marker or a desktop Intel/AMD CPU, or on any IOException.
        BufferedReader localBufferedReader = null;
        boolean flag = true;
        File file = new File("/proc/cpuinfo");
        if (file.exists()) {
            try {
                localBufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file)));
                int index = 0, hardwareIndex = 0;
                String line;
                while ((line = localBufferedReader.readLine()) != null) {
                    index++;
                    PGLog.d("cpuinfo-" + index + ": " + line);
                    boolean emulationFlag = false;
                    // The branches are exclusive, so a line containing "Hardware" is never tested
                    // for Revision or Serial.
                    if (line.contains("Hardware")) {
                        hardwareIndex = index;
                        if (line.contains("placeholder")) {
                            emulationFlag = true;
                        }
                    } else if (line.contains("Revision")) {
                        if (line.contains("000b")) {
                            emulationFlag = true;
                        }
                    } else if ((index - hardwareIndex <= 2) && line.contains("Serial")
                            && (line.contains("0000000000000001") || line.contains("0000000000000000"))) {
                        emulationFlag = true;
                    }

                    if (emulationFlag == true) {
                        flag = false;
                        break;
                    }

                    // The vendor test runs on every line that passed the marker checks, including
                    // Hardware lines. It is lowercased to match the helpers' keywords.
                    String lowerCpuInfo = line.toLowerCase();
                    if (isIntelCpu(lowerCpuInfo) || isAmdCpu(lowerCpuInfo)) {
                        flag = false;
                        break;
                    }
                }

            } catch (IOException localIOException1) {
                localIOException1.printStackTrace();
                // A FileNotFoundException from opening the file also lands here, because it is an
                // IOException. isEmulator then treats the false as an emulator.
                flag = false;

            } finally {
                // The reader is still null here when opening the file failed, hence the check
                // before close.
                try {
                    if (localBufferedReader != null)
                        localBufferedReader.close();

                } catch (IOException localIOException4) {
                    localIOException4.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * 判断是否存在计步传感器
     */
    private static boolean judgeStepCounterSensor(Context context) {
        // Starts true, so an exception such as a null SensorManager counts as having the sensor.
        // Only a null default step counter gives false.
        boolean is = true;
        try {
            SensorManager sensor = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // 判断是否有计步传感器
            if (sensor.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) {
                is = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }


    /**
     * 是否存在电话Activity
     */
    private static boolean resolveTelPhone(Context context) {
        boolean is = true;
        // Returns false when no installed activity resolves a DIAL intent for a tel: URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction("android.intent.action.DIAL");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            is = false;
        }
        return is;
    }



}
