/*
 * Raised when UI config values, such as colors or image paths, are invalid.
 */
package com.dalmeto.bfflogin.uiconfig.type

class UiConfigException(msg: String) : Exception(msg)
