/*
 * Declares a Retrofit GET call for a scene's resource entries; Retrofit builds the implementation
 * and turns each argument into a query parameter on this relative path.
 */
package com.dalremex.share.core.api;

import com.dalremex.share.core.model.MediaControlResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Operations resource entry: the strategies (share/follow channels) configured for a scene.
 */
public interface ResourceApi {
    /**
     * The Call does nothing until executed or enqueued; a null String argument is left out of the
     * query, and onlyEffect is sent as true or false.
     */
    @GET("v1/operations/resource_entry")
    Call<MediaControlResponse> resourceEntry(@Query("entry_scene_code") String sceneCode,
                                             @Query("only_effect") boolean onlyEffect,
                                             @Query("openid") String openId,
                                             @Query("zone_id") String zoneId,
                                             @Query("roleid") String roleId,
                                             @Query("os_platform") int osPlatform);
}
