/*
 * Sentinel that AutoLazyFind compares by identity to tell an empty cache from any real value.
 */
package com.dalmeto.sdk.util.internal.view

internal object UNINITIALIZED_VALUE
