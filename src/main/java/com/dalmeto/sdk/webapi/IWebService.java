/*
 * Service that opens a URL with a title from a Context.
 */
package com.dalmeto.sdk.webapi;

import android.content.Context;

import com.dalmeto.sdk.core.service.XService;

public interface IWebService extends XService {
    void goWeb(Context context, String url, String title);
}
