/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalmeto.sdk.oss.api.model;

public final class FileElement$$ExternalSyntheticBackport0 {}
