/*
 * Declares an empty class with no members beyond the default constructor.
 */
package com.dalmeto.sdk.scanlogin.tracking

class ClientUIEventExternalSyntheticBackport0
