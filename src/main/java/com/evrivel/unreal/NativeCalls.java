/*
 * Declares an empty class with no fields or methods.
 */
package com.evrivel.unreal;

public class NativeCalls 
{
}
