/*
 * Default device info: TLogDeviceInfo's local parameters serialized to one JSON string.
 */
package com.dalmeto.webcontainer.depend

import com.beltador.gamelib.utils.tlog.log.TLogDeviceInfo

interface IGetDeviceInfo {
    fun getDeviceInfo(): String = TLogDeviceInfo.getLocalParams().toJSONString()
}
