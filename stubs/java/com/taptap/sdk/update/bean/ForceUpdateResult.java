package com.taptap.sdk.update.bean;

/**
 * Stand-in for the TapTap update SDK's answer of /app/v1/get-latest (the TapTap SDK is not on Maven
 * Central); nothing in the tree reads its fields.
 */
public class ForceUpdateResult {
}
