/*
 * Supplies the Google advertising id as a log field through the GAID device-info lookup. hasEnv()
 * checks, under the class lock, whether that id type's provider has its environment.
 */
package com.beltador.gamelib.utils.tlog.provider;

import androidx.annotation.WorkerThread;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：google advertising id
 */
@Deprecated
public class GaidProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getGaid();
    }

    /**
     * The method is annotated for worker threads. get() forwards here, so callers of get() are
     * under the same threading annotation.
     */
    @WorkerThread
    public static String getGaid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.GAID);
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void init() {
    }

    public synchronized static boolean hasEnv(){
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.GAID).hasEnv();
    }
}
