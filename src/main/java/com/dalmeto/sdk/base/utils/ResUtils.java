package com.dalmeto.sdk.base.utils;

import android.content.Context;

import com.dalmeto.sdk.base.log.BaseLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The build settings (ConfigName keys such as U8_APPID) of the asset CONFIG_FILE, a UTF-8 Java
 * properties file (key=value per line), and other asset files.
 */
public class ResUtils {
    public static final String CONFIG_FILE = "developer_config.properties";

    private static volatile Properties config;

    /**
     * Reads CONFIG_FILE again. A missing or unreadable file leaves no settings, so every getter
     * gives its default.
     */
    public static void fetchConfig(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            BaseLog.e("no " + CONFIG_FILE, e);
        }
        config = properties;
    }

    /**
     * The setting key, or defValue when it is absent. The file is read on first use.
     */
    public static String getConfig(Context context, String key, String defValue) {
        if (config == null) {
            fetchConfig(context);
        }
        return config.getProperty(key, defValue);
    }

    public static String getStringConfig(Context context, String key) {
        return getConfig(context, key, null);
    }

    public static String getStringConfig(Context context, String key, String defValue) {
        return getConfig(context, key, defValue);
    }

    /**
     * 0 when absent or not an integer.
     */
    public static int getIntConfig(Context context, String key) {
        try {
            return Integer.parseInt(getConfig(context, key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only for "true" (any case); false when absent.
     */
    public static boolean getBooleanConfig(Context context, String key) {
        return Boolean.parseBoolean(getConfig(context, key, "false").trim());
    }

    /**
     * The whole text (UTF-8) of the asset fileName, or null when it cannot be read.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            BaseLog.e("no asset " + fileName, e);
            return null;
        }
    }

    /**
     * The id of the app's resource name, written "type/name" (e.g. "string/app_name"); 0 if none.
     */
    public static int getIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, null, context.getPackageName());
    }
}
