/*
 * SdkException for a bad parameter, carrying a message and no cause.
 */
package com.dalmeto.sdk.core.ecxeption

class SdkIllegalParameterException(message: String?) : SdkException(message)
