/*
 * Fetches share-panel media-control data from the operations service and caches it by scene code,
 * both in memory and as JSON in Android persistence. fetchResourceData builds the request from the
 * current user's auth and the game's zone and role, stores each parsed entry, then calls the
 * callback with the openid. getMediaControlData checks the in-memory map first and falls back to
 * the persisted JSON. That fallback lets lookups succeed before any fetch in this process, as long
 * as an activity is available.
 */
package com.dalremex.share.core.data

import com.google.gson.Gson
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.GameUtil
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.MediaControlResponse
import com.dalmeto.operations.api.IOperationsService
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.persis.AndroidPersistence
import java.util.LinkedHashMap

object ShareDataSource{
    /**
     * 现有数据的的map
     */
    private val dataMap: MutableMap<String, MediaControlData> = LinkedHashMap()

    /**
     * The write in fetchResourceData and the read in getMediaControlData must use this same store
     * name.
     */
    private const val SHARE_SP_NAME = "share_sp_name"

    /**
     * 获取资源数据
     */
    @JvmOverloads
    fun fetchResourceData(callback:((oId:String)->Unit)? = null) {
        //分享的资源信息获取
        var oId: Any? = null
        var zId: Any? = null
        var rId: Any? = null
        var token: String = ""
        // Without auth, the openid stays null and the token empty, so both are sent as empty
        // strings.
        val auth = PCUser.getInstance().auth
        if (auth != null) {
            oId = auth.nid
            token = auth.token
        }
        val gameData = GameUtil.getInstance().gameData
        if (gameData != null) {
            zId = gameData.zoneId
            rId = gameData.roleId
        }

        val resourceParams = mutableMapOf<String, Any>()
        resourceParams["resource_entry_code"] = "SDK_Share_Panel"
        resourceParams["only_effect"] = false
        // Null ids become "" because the map's values must be non-null Any.
        resourceParams["openid"] = oId ?: ""
        resourceParams["zone_id"] = zId ?: ""
        resourceParams["roleid"] = rId ?: ""
        resourceParams["token"] = token
        XServiceManager.getService(IOperationsService::class.java)
            .resourceEntryV2(resourceParams) {
                try {
                    // Serializing it.data back to JSON lets Gson convert whatever structure the
                    // service returned into MediaControlResponse.
                    val responseData = Gson().fromJson(
                        Gson().toJson(it.data),
                        MediaControlResponse::class.java
                    )
                    responseData.list.forEach { data ->
                        dataMap[data.sceneCode] = data
                        // Persisting needs an activity; with none, the entry lives only in memory
                        // until the process ends.
                        Apps.getActivity()?.let { activity ->
                            AndroidPersistence(activity, SHARE_SP_NAME).putString(data.sceneCode, Gson().toJson(data))
                        }
                    }
                }catch (e: Exception){
                    //解析失败忽略
                }
                // Runs whether parsing succeeded or failed, passing the openid as a string or ""
                // when there was no auth.
                callback?.invoke(oId?.toString() ?: "")
            }
    }

    /**
     * 根据code获取对应的数据,先从map中取，如果没有再从sp中取
     */
    fun getMediaControlData(sceneCode: String): MediaControlData?{
        var data = dataMap[sceneCode]
        if(data == null){
            // With no current activity there is no fallback, and null is returned.
            Apps.getActivity()?.let { activity ->
                try{
                    // A missing key yields "", which Gson parses to null, so the result stays
                    // null.
                    val dataStr = AndroidPersistence(activity, SHARE_SP_NAME).getString(sceneCode, "")
                    data = Gson().fromJson(
                        dataStr,
                        MediaControlData::class.java
                    )
                }catch (e: Exception){
                    //解析失败忽略
                }

            }
        }

        return data
    }

}
