/*
 * Collects the JSON key names used in tracking properties. The top-level keys are the names
 * ETInitializer writes into the session-level and account-level common properties it registers
 * with EchoTracker. ActiveKey groups a second set of key names for activation-related fields, and
 * some of its values repeat top-level ones.
 */
package com.beltador.gamelib.echotracker;

public interface ETConstants {
    /**
     * Filled from BffAppIdProvider in the account-level properties; it has the same value as
     * ActiveKey.APP_ID, so both refer to one JSON key.
     */
    String KEY_BFF_APPID = "appid";
    /**
     * Same string as ActiveKey.DOID.
     */
    String KEY_DOID = "doid";
    String KEY_V_GAME_APP_ID = "vGameAppid";
    String KEY_PLAT_ID = "platID";
    String KEY_SUB_PLAT_ID = "subPlatID";
    String KEY_AD_PLAT_ID = "adPlatID";
    String KEY_AF_ID = "afID";
    String KEY_GAID = "gaid";
    String KEY_PAPER_DEVICE = "paperDevice";
    String KEY_V_ROLE_ID = "vroleid";
    String KEY_AD_SUB_CHANNEL_ID = "adsubchannelid";
    String KEY_FIREBASE_ID = "firebaseID";

    /**
     * These three keys, together with the disk, activity and system keys below, make up the
     * session-level properties.
     */
    String KEY_REQUEST_ID = "requestID";
    String KEY_SESSION_ID = "sessionID";
    String KEY_SDK_VERSION = "sdkVersion";

    String KEY_ALL_DISK = "allDisk";
    String KEY_RESIDUE_DISK = "residueDisk";
    String KEY_ACTIVITY_ID = "activityID";

    String KEY_SYSTEM_MACHINE = "systemMachine"; // 序列号
    /**
     * This is the only key here that starts with an uppercase letter, and it is sent with exactly
     * this casing.
     */
    String KEY_SYSTEM_SOFTWARE = "SystemSoftware"; // android 系统版本

    /* 激活后 */
    String KEY_USER_AGENT = "userAgent";
    /**
     * Like userAgent and proxy, this key is written only after ActiveEvent reports the device as
     * activated.
     */
    String KEY_NETWORK_STATUS = "networkStatus";
    String KEY_PROXY = "proxy";

    /**
     * Values in this group are literal key strings, mixing snake_case, run-together lowercase and
     * camelCase, so each must be kept exactly as written.
     */
    interface ActiveKey {
        String DOID = "doid";
        String BOX_ID = "boxid";
        String IS_INSTALL = "isinstall";
        String IS_FIRST_INSTALL = "isfirstins";  // 是否首次安装
        String REQUEST_STATUS = "request_status";
        String APP_ID = "appid";
        String PACK_TIME = "packtime";
        String REQUEST_DEVICE_ID = "request_device_id";  // 设备ID
        String SERVER_DEVICE_ID = "server_deviceid";  // 服务端设备ID
        String SERVER_DOID = "server_doid";  // 服务端DOID
        String SERVER_FIRST_INSTALL = "server_first_install";  // 服务端设备是否首次安装
        String CAMP_ID = "campid";
        String IS_FIRST_INSTALL_BOX_ID = "firstinsboxid";
        String IS_FIRST_INSTALL_DEVICE_ID = "firstinsdeviceid";
        String IZONE_AREA_ID = "izoneareaid";
        String EVENT_TIME = "eventtime";
        String PART_DATE = "part_date";
        /**
         * Five numbered slots for generic event values, eventvalue1 to eventvalue5.
         */
        String EVENT_VALUE_1 = "eventvalue1";
        String EVENT_VALUE_2 = "eventvalue2";
        String EVENT_VALUE_3 = "eventvalue3";
        String EVENT_VALUE_4 = "eventvalue4";
        String EVENT_VALUE_5 = "eventvalue5";
        String EVENT_TIME_STAMP = "eventtimestamp";
        String MAC = "mac";
        String TELECOM_OPER = "telecomoper";
        String MEMORY = "memory";
        String MOBILE_BRAND = "mobileBrand";
        String SCREEN_HIGHT = "screenhight";
        String CPU_HARDWARE = "cpuhardware";
        String MOBILE_MODEL = "mobileModel";
        String PHONE_COMPANIES = "phoneCompanies";
    }
}
