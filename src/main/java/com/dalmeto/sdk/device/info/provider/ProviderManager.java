/*
 * Singleton owning one provider per identifier type and the listeners waiting for their values.
 * initialize() runs once: it sets up providers already created on demand, then creates every
 * registered class lacking @LazyLoad. getProviderByType creates missing providers at any time.
 * register, unregister and dispatchId manage and notify IdAcquirer sets per type name. Mutating
 * methods synchronize on this instance.
 */
package com.dalmeto.sdk.device.info.provider;

import com.dalmeto.sdk.device.info.api.core.IdAcquirer;
import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ***************************************************************
 * IProvider Manager
 * ***************************************************************
 */
public class ProviderManager {

    private AtomicBoolean sInitialized = new AtomicBoolean(false);
    /**
     * Keyed by IdType.getType(); holds at most one provider per type name, initialized or not.
     */
    private final Map<String, IProvider<?>> mProviderPool
            = new ConcurrentHashMap<>();
    private final Map<String, Set<IdAcquirer>> mIdAcquirerMapping
            = Collections.synchronizedMap(new HashMap<String, Set<IdAcquirer>>());

    private ProviderManager() {
    }

    /**
     * The singleton is created once, on the first getInstance(), through class initialization.
     */
    private static class Holder {
        private static ProviderManager INSTANCE = new ProviderManager();
    }

    public static ProviderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Multiple call only initialize once
     */
    public synchronized void initialize() {
        if (sInitialized.compareAndSet(false, true)) {
            // Providers pooled before this point came from getProviderByType while the flag was
            // false, so they were stored uninitialized. For example, a provider fetched early is
            // initialized here, then skipped below as already pooled.
            if (!mProviderPool.isEmpty()) {
                for (IProvider<?> provider : mProviderPool.values()) {
                    provider.initialize();
                }
            }

            Map<String, Class<? extends IProvider>> providerMap = ProviderRegistry.getProviderMap();
            for (Map.Entry<String, Class<? extends IProvider>> entry : providerMap.entrySet()) {
                String name = entry.getKey();
                if (mProviderPool.containsKey(name)) {
                    DLog.i(name + ": already in the cache pool");
                    continue;
                }
                Class<? extends IProvider> clazz = entry.getValue();
                try {
                    LazyLoad lazyLoad = clazz.getAnnotation(LazyLoad.class);
                    // Classes with @LazyLoad are not created here; getProviderByType builds them
                    // on first request.
                    if (null == lazyLoad) {
                        IProvider provider = clazz.newInstance();
                        DLog.d("initialize():" + name + " instance");
                        provider.initialize();
                        mProviderPool.put(name, provider);
                    }
                } catch (IllegalAccessException e) {
                    // A class that cannot be instantiated is logged and skipped, and the loop
                    // continues.
                    DLog.printStackTrace(e);
                } catch (InstantiationException e) {
                    DLog.printStackTrace(e);
                }
            }
        }
    }

    public synchronized <T> T getIdByType(IdType type) {
        IProvider<?> provider = getProviderByType(type);
        // Unchecked cast: if T does not match the provider's value, the caller gets a
        // ClassCastException.
        return (T) provider.getValue();
    }

    /**
     * Because here involves the creation of objects,
     * So we must ensure the thread safety
     */
    public synchronized IProvider<?> getProviderByType(IdType type) {
        String name = type.getType();
        if (mProviderPool.containsKey(name))
            return mProviderPool.get(name);

        Class<? extends IProvider> clazz = ProviderRegistry.getProviderClass(type);
        try {
            IProvider<?> provider = clazz.newInstance();

            DLog.d("getProviderByType():" + name + " instance");
            // Before initialize(), the provider is pooled uninitialized for initialize() to set up
            // later. After it, the provider is initialized now unless @LazyLoad sets autoInit to
            // false.
            if (isInitialized()) {
                LazyLoad lazyLoad = clazz.getAnnotation(LazyLoad.class);
                if (null == lazyLoad || lazyLoad.autoInit())
                    provider.initialize();
            }

            mProviderPool.put(name, provider);
            return provider;
        } catch (IllegalAccessException | InstantiationException e) {
            // Reflection failures surface as unchecked exceptions, and nothing is pooled.
            throw new RuntimeException(e);
        }
    }

    public synchronized void register(IdType type, IdAcquirer acquirer) {
        String name = type.getType();
        if (mProviderPool.containsKey(name)) {
            IProvider provider = mProviderPool.get(name);
            Object value = provider.getValue();
            // Sticky delivery: a pooled provider with a non-null value answers a new acquirer at
            // once. register never creates a provider itself.
            if (null != value) {
                DLog.i("register() dispatchId sticky:" + name + " = " + value);
                acquirer.onReceived(value);
            }
        }
        if (mIdAcquirerMapping.containsKey(name)) {
            Set<IdAcquirer> set = mIdAcquirerMapping.get(name);
            set.add(acquirer);
        } else {
            Set<IdAcquirer> set = new HashSet<>();
            set.add(acquirer);
            mIdAcquirerMapping.put(name, set);
        }
    }

    public synchronized void unregister(IdType type, IdAcquirer acquirer) {
        String name = type.getType();
        if (mIdAcquirerMapping.containsKey(name)) {
            Set<IdAcquirer> set = mIdAcquirerMapping.get(name);
            if (!Utils.isEmpty(set)) {
                Iterator<IdAcquirer> it = set.iterator();
                while (it.hasNext()) {
                    // Removal compares by identity, not equals; an emptied set stays in the map.
                    if (it.next() == acquirer) {
                        it.remove();
                    }
                }
            }
        }
    }

    public synchronized void dispatchId(IdType type, Object value) {
        String name = type.getType();
        DLog.i("dispatchId start:" + name + " = " + value);
        if (mIdAcquirerMapping.containsKey(name)) {
            Set<IdAcquirer> idAcquirers = mIdAcquirerMapping.get(name);
            if (!Utils.isEmpty(idAcquirers)) {
                // Iterates over a copy, so an acquirer that registers or unregisters from
                // onReceived on the same thread cannot disturb the loop. The value is not stored,
                // and null is passed on as is.
                for (IdAcquirer acquirer : new HashSet<>(idAcquirers)) {
                    DLog.i("dispatchId success:" + name + " = " + value);
                    acquirer.onReceived(value);
                }
            }
        }
    }

    /**
     * Not synchronized, so ComplianceHandler can read it while initialize() is still running.
     */
    public boolean isInitialized() {
        return sInitialized.get();
    }

}
