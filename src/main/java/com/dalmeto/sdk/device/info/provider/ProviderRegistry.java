/*
 * Static table mapping each IdType's type name to the provider class that supplies it.
 * ProviderManager reads it in two ways: initialize() walks the whole map to create non-lazy
 * providers, and getProviderByType looks up one class when a type is requested before it is
 * pooled. Keys are the strings from IdType.getType(), the same keys ProviderManager uses for its
 * pool and listener sets, so a type and its provider meet only through that string.
 */
package com.dalmeto.sdk.device.info.provider;

import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.impl.ADIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.ADSubChannelIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.AFUidProvider;
import com.dalmeto.sdk.device.info.provider.impl.ActivityIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.AndroidIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.AppIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.BffAppIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.BoxIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.CampIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.ChannelIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.DeviceIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.DoidProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirebaseIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstActiveRequestIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsAndroidIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsAppsFlyerIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsBoxIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsFirebaseIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsGaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsOaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.GaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.OaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.PUidProvider;
import com.dalmeto.sdk.device.info.provider.impl.PackTimeProvider;
import com.dalmeto.sdk.device.info.provider.impl.PushIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.RequestIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.SeqIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.ServerDoidProvider;
import com.dalmeto.sdk.device.info.provider.impl.SessionIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.SubPlatIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.UuidProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * ***************************************************************
 * Provider Registry
 * ***************************************************************
 */
public class ProviderRegistry {

    private static Map<String, Class<? extends IProvider>> sClassRegistry = new HashMap<>();

    static {
        // Runs once when the class is first used, so every built-in provider is present before any
        // lookup. The backing map is a HashMap, so initialize() does not create providers in this
        // listing order.
        register(IdType.ACTIVITY_ID, ActivityIdProvider.class);
        register(IdType.AD_SUB_CHANNEL_ID, ADSubChannelIdProvider.class);
        register(IdType.APPSFLYER_ID, AFUidProvider.class);
        register(IdType.AD_ID, ADIdProvider.class);
        register(IdType.BFF_APP_ID, BffAppIdProvider.class);
        register(IdType.BOX_ID, BoxIdProvider.class);
        register(IdType.CAMP_ID, CampIdProvider.class);
        register(IdType.CHANNEL_ID, ChannelIdProvider.class);
        register(IdType.DEVICE_ID, DeviceIdProvider.class);
        register(IdType.DOID, DoidProvider.class);
        register(IdType.FIREBASE_ID, FirebaseIdProvider.class);
        register(IdType.GAID, GaidProvider.class);
        register(IdType.OAID, OaidProvider.class);
        register(IdType.PUID, PUidProvider.class);
        register(IdType.PUSH_ID, PushIdProvider.class);
        register(IdType.REQUEST_ID, RequestIdProvider.class);
        register(IdType.SEQ_ID, SeqIdProvider.class);
        register(IdType.SESSION_ID, SessionIdProvider.class);
        register(IdType.SUB_PLAT_ID, SubPlatIdProvider.class);
        register(IdType.UUID, UuidProvider.class);
        register(IdType.ANDROID_ID, AndroidIdProvider.class);
        register(IdType.FIRST_ACTIVE_REQUEST_ID, FirstActiveRequestIdProvider.class);
        register(IdType.APP_ID, AppIdProvider.class);
        register(IdType.FIRST_INS_BOX_ID, FirstInsBoxIdProvider.class);
        register(IdType.FIRST_INS_FIREBASE_ID, FirstInsFirebaseIdProvider.class);
        register(IdType.FIRST_INS_ANDROID_ID, FirstInsAndroidIdProvider.class);
        register(IdType.FIRST_INS_GAID, FirstInsGaidProvider.class);
        register(IdType.FIRST_INS_OAID, FirstInsOaidProvider.class);
        register(IdType.FIRST_INS_APPSFLYER_ID, FirstInsAppsFlyerIdProvider.class);

        // These two are registered like the rest; the grouping has no effect on lookup.
        register(IdType.PACK_TIME, PackTimeProvider.class);
        register(IdType.SERVER_DOID, ServerDoidProvider.class);

    }

    /**
     * Overwrites any class stored under the same type name, so a later call replaces a built-in
     * provider. A replacement made after ProviderManager has pooled that type leaves the pooled
     * instance in use. A replacement made after initialize() is picked up only on demand by
     * getProviderByType.
     */
    public static void register(IdType idType, Class<? extends IProvider> clazz) {
        sClassRegistry.put(idType.getType(), clazz);
    }

    /**
     * Returns the live map, not a copy; ProviderManager.initialize() iterates it directly.
     */
    public static Map<String, Class<? extends IProvider>> getProviderMap() {
        return sClassRegistry;
    }

    /**
     * Throws IllegalStateException naming the type when nothing is registered, instead of
     * returning null. getProviderByType lets it propagate, so an unregistered type fails before
     * any instance is created.
     */
    public static Class<? extends IProvider> getProviderClass(IdType type) {
        String name = type.getType();
        if (!sClassRegistry.containsKey(name)) {
            throw new IllegalStateException(type + ": You must call the ProviderRegistry.register()");
        }
        return sClassRegistry.get(name);
    }
}
