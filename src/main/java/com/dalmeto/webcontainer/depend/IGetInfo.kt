package com.dalmeto.webcontainer.depend

import com.alibaba.fastjson.JSONObject

interface IGetInfo {
    /** The game's app id and the SDK version. */
    fun getInfo(): String = JSONObject().apply {
        put("appId", WebDepend.appId)
        put("sdkVersion", WebDepend.sdkVersion)
    }.toJSONString()
}
