/*
 * Gives Gson the String type used to convert the token value.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import com.google.gson.reflect.TypeToken

class AliyunTokenTypeToken : TypeToken<String>()
