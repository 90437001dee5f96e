/*
 * Declares an empty final class with no members in the model package.
 */
package com.dalmeto.sdk.oss.model;

public final class TaskModel$$ExternalSyntheticBackport0 {
}
