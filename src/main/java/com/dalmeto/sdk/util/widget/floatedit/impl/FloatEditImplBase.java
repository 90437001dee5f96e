/*
 * Empty abstract class that declares no fields or methods.
 */
package com.dalmeto.sdk.util.widget.floatedit.impl;

public abstract class FloatEditImplBase {


}
