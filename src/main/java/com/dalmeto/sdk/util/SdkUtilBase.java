/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.dalmeto.sdk.util;

public abstract class SdkUtilBase {


}
