/*
 * Exposes the Firebase id as a log field. get() and the class-locked getUid() return the
 * FIREBASE_ID lookup, and hasEnv() asks that id type's provider whether its environment is
 * present.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：firebase uid
 */
@Deprecated
public class FirebaseIdProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getUid();
    }

    public synchronized static String getUid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.FIREBASE_ID);
    }

    @Since("1.9.9")
    public static boolean hasEnv(){
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.FIREBASE_ID).hasEnv();
    }

    /**
     * The body is empty, so calling it has no effect on the Firebase lookup.
     */
    @Since("1.9.9")
    public static void init(){
    }

}
