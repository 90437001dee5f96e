/*
 * Builds a snapshot of first-install identifiers for log records: box id, AppsFlyer, Android,
 * GAID, OAID and Firebase. It asks the device-info manager for each FIRST_INS_* id type. get()
 * delegates to getData(), which creates a new Data on every call, so callers do not share
 * snapshots through this path. Data is a JSON-annotated holder with getters and chaining setters.
 * Its static singleton is separate from the objects that getData() returns.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：持久化数据
 * @Since 2.0.3
 */
@Since("2.0.3")
@Deprecated
public class TlogPersistentProvider extends FieldProvider.Provider<TlogPersistentProvider.Data> {

    @Override
    public Data get() {
        return getData();
    }

    /**
     * The body is empty, so calling it registers nothing.
     */
    public static void registeridDispatcher() {

    }

    /**
     * Each call allocates a fresh Data and fills six of its seven fields. firstInsCAID stays null
     * here because there is no lookup for it.
     */
    public static Data getData() {
        Data data = new Data();
        // Fetched once and reused for all six lookups, so every field comes from the same
        // device-info instance.
        IDeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        data.firstInsBoxID2 = deviceInfo.getIdByType(IdType.FIRST_INS_BOX_ID);
        data.firstInsAFID = deviceInfo.getIdByType(IdType.FIRST_INS_APPSFLYER_ID);
        data.firstInsAndroidID = deviceInfo.getIdByType(IdType.FIRST_INS_ANDROID_ID);
        data.firstInsGaid = deviceInfo.getIdByType(IdType.FIRST_INS_GAID);
        data.firstInsOaid = deviceInfo.getIdByType(IdType.FIRST_INS_OAID);
        data.firstInsFirebaseID = deviceInfo.getIdByType(IdType.FIRST_INS_FIREBASE_ID);

        return data;
    }

    public static class Data {

        /**
         * Shared instance returned by getInstance(). Nothing in this class fills it, so its fields
         * stay null unless a caller uses the setters on it.
         */
        private static final Data DATA = new Data();

        /**
         * Each annotation pins the serialized key to the field name. This holds even though the
         * fields are private and reached through the getters and setters.
         */
        @JSONField(name = "firstInsBoxID2")
        private String firstInsBoxID2;

        /**
         * Only set through setFirstInsCAID(), because getData() never assigns it.
         */
        @JSONField(name = "firstInsCAID")
        private String firstInsCAID;

        @JSONField(name = "firstInsAFID")
        private String firstInsAFID;

        @JSONField(name = "firstInsAndroidID")
        private String firstInsAndroidID;

        @JSONField(name = "firstInsFirebaseID")
        private String firstInsFirebaseID;

        @JSONField(name = "firstInsGaid")
        private String firstInsGaid;

        @JSONField(name = "firstInsOaid")
        private String firstInsOaid;

        /**
         * 获取单例
         */
        public static Data getInstance() {
            return DATA;
        }

        /**
         * 初次安装 boxId
         */
        public String getFirstInsBoxID2() {
            return firstInsBoxID2;
        }

        /**
         * 初次安装 CAID
         */
        public String getFirstInsCAID() {
            return firstInsCAID;
        }

        /**
         * 初次安装 AFID
         */
        public String getFirstInsAFID() {
            return firstInsAFID;
        }

        /**
         * 初次安装 android id
         */
        public String getFirstInsAndroidID() {
            return firstInsAndroidID;
        }

        /**
         * 初次安装 firebase ID
         */
        public String getFirstInsFirebaseID() {
            return firstInsFirebaseID;
        }

        /**
         * 初次安装 gaid
         */
        public String getFirstInsGaid() {
            return firstInsGaid;
        }

        /**
         * 初次安装 oaid
         */
        public String getFirstInsOaid() {
            return firstInsOaid;
        }

        /**
         * 初次安装 boxId
         *
         * @param firstInsBoxID2 初次安装 boxId
         */
        public Data setFirstInsBoxID2(String firstInsBoxID2) {
            // Every setter returns this, so calls can be chained, for example new
            // Data().setFirstInsGaid(g).setFirstInsOaid(o).
            this.firstInsBoxID2 = firstInsBoxID2;
            return this;
        }

        /**
         * 初次安装 CAID
         *
         * @param firstInsCAID 初次安装 CAID
         */
        public Data setFirstInsCAID(String firstInsCAID) {
            this.firstInsCAID = firstInsCAID;
            return this;
        }

        /**
         * 初次安装 appsFlyer ID
         *
         * @param firstInsAFID 初次安装 appsFlyer ID
         */
        public Data setFirstInsAFID(String firstInsAFID) {
            this.firstInsAFID = firstInsAFID;
            return this;
        }

        /**
         * 初次安装 android ID
         *
         * @param firstInsAndroidID 初次安装 android ID
         */
        public Data setFirstInsAndroidID(String firstInsAndroidID) {
            this.firstInsAndroidID = firstInsAndroidID;
            return this;
        }

        /**
         * 初次安装 firebase ID
         *
         * @param firstInsFirebaseID 初次安装 firebase ID
         */
        public Data setFirstInsFirebaseID(String firstInsFirebaseID) {
            this.firstInsFirebaseID = firstInsFirebaseID;
            return this;
        }

        /**
         * 初次安装 gaid
         *
         * @param firstInsGaid 初次安装 gaid
         */
        public Data setFirstInsGaid(String firstInsGaid) {
            this.firstInsGaid = firstInsGaid;
            return this;
        }

        /**
         * 初次安装 oaid
         *
         * @param firstInsOaid 初次安装 oaid
         */
        public Data setFirstInsOaid(String firstInsOaid) {
            this.firstInsOaid = firstInsOaid;
            return this;
        }
    }
}
