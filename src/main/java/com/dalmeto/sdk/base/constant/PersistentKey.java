/*
 * Keys for persisted values, here only the key under which the Firebase token is stored.
 */
package com.dalmeto.sdk.base.constant;

/**
 * @desc: 这个类放持久化的一些key
 */
public interface PersistentKey {

    String FIREBASE_TOKEN = "Firebase Token";
}
