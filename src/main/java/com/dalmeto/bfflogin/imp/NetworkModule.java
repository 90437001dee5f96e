package com.dalmeto.bfflogin.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;

/**
 * Services of the login back end, made by the BFF client (Bff.init) at the passport domain.
 */
public class NetworkModule {

    /**
     * Passport domain set by LoginServiceManager.init; when unset the BFF client's base url is used.
     */
    public static volatile String STATIC_URL_DOMAIN;

    /**
     * Set once the server's init answers ccr: from then on no request data is encrypted.
     */
    private static volatile BffClient sNotEncryptionClient;

    public static String getUrlDomain() {
        String domain = STATIC_URL_DOMAIN;
        return domain != null ? domain : Bff.getClient().getBuilder().getBaseUrl();
    }

    private static BffClient client() {
        BffClient client = sNotEncryptionClient;
        return client != null ? client : Bff.getClient();
    }

    public static <T> T create(Class<T> clazz) {
        return client().create(getUrlDomain(), clazz);
    }

    /**
     * Requests of this service carry no DOID.
     */
    public static <T> T createWithoutDoid(Class<T> clazz) {
        return client().newBuilder().setDoid(new FixedValueFactory<String>(null)).build().create(getUrlDomain(), clazz);
    }

    public static void setBffClient4NotEncryption() {
        sNotEncryptionClient = Bff.getClient().newBuilder().setEncryptPolicy(request -> false).build();
    }
}
