/*
 * Wraps one private SharedPreferences file behind static getters and setters, with public key
 * names for install flags, account and guest data, push settings, cached client config and tlog
 * device ids. Every call resolves the file again through DALREMEX's Application, so reads and
 * writes need that Application to be available. The client config is cached as JSON and parsed
 * back on read. All writes commit with apply, which writes to disk asynchronously.
 */
package com.beltador.gamelib;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.ConfigResult;

/**
 * Sdk Prefer
 */
public class PCPrefer {

    /**
     * install data
     */
    public static String APP_FIRST_INSTALL = "first_install";
    public static String IS_INSTALL = "isinstall";
    /**
     * PCAccountDomain
     */
    public static String NN_USER_TOKEN = "nn_user_token";
    public static String GUEST_ACCOUNT = "nn_user_guest_account";
    public static String GUEST_PWD = "nn_user_guest_pwd";
    public static String GUEST_BIND_INFO = "guest_bind_info";
    public static String PUSH_MASTER_SWITCH = "push_master_switch";
    public static String PUSH_MORNING_TIME = "push_morning_time";
    public static String PUSH_NIGHT_SWITCH = "push_night_switch";
    public static String PUSH_NIGHT_TIME = "push_night_time";
    public static String LOCAL_ACCOUNT_INFO = "local_account_info";

    public static String CLIENT_CONFIG = "client_config";

    public static String ROUTER_INIT_PARAMS = "router_init_params";
	
	public static String TLOG_OAID = "tlog_oaid";
	public static String TLOG_DEVICEID = "tlog_deviceid";

    /**
     * Init Execute
     * @param context context
     */
    public static void initialize(Context context) {
    }

    /**
     * Resolved on every call through DALREMEX, so an Application must be available before any read or
     * write. The file name is the package name plus "_prefer", in private mode.
     */
    private static SharedPreferences getPrefer() {
        Context context = DALREMEX.getInstance().getApplication();
        return context.getSharedPreferences(context.getPackageName() + "_prefer", Context.MODE_PRIVATE);
    }

    /**
     * save client config
     *
     * @param config config
     */
    public static void saveClientConfig(ConfigResult config) {
        SharedPreferences.Editor editor = getPrefer().edit();
        // A null config removes the cached entry instead of storing a null string, so
        // getClientConfig then returns null.
        if (config == null) {
            editor.remove(CLIENT_CONFIG);
        } else {
            editor.putString(CLIENT_CONFIG, JSON.toJSONString(config));
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this call sees the new value.
        editor.apply();
    }

    /**
     * get client config
     *
     * @return config
     */
    public static ConfigResult getClientConfig() {
        String cache = getPrefer().getString(CLIENT_CONFIG, null);
        PGLog.d(CLIENT_CONFIG + "=" + cache);
        // No cached entry and an unparsable entry both give null; parse errors are logged, not
        // thrown.
        if (cache == null) {
            return null;
        } else {
            try {
                return JSON.parseObject(cache, ConfigResult.class);
            } catch (Exception e) {
                PGLog.w(e);
            }
        }
        return null;
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefer().getInt(key, defaultValue);
    }

    /**
     * Returns a boxed Long built from the primitive read, so it is never null.
     */
    public static Long getLong(String key, long defaultValue) {
        return getPrefer().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefer().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefer().getBoolean(key, defaultValue);
    }

    public static void setString(String key, String value) {
        getPrefer().edit().putString(key, value).apply();
    }

    public static void setLong(String key, long value) {
        getPrefer().edit().putLong(key, value).apply();
    }

    public static void setInt(String key, int value) {
        getPrefer().edit().putInt(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        getPrefer().edit().putBoolean(key, value).apply();
    }
}
