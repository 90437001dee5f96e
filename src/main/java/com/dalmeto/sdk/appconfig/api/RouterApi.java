/*
 * Router URIs for the patch-list and CDN white-key game-config APIs.
 */
package com.dalmeto.sdk.appconfig.api;

public interface RouterApi {

    String PATCH_LIST = "papersdk://api/gameconfig/patchlist";

    String GET_WHITE_KEY = "papersdk://api/gameconfig/cdn/getwhitekey";
}
