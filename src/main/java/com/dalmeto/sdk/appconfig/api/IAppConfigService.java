/*
 * App-config service that exposes the BFF client, the network domain and the CDN white key, plus
 * an asynchronous patch-list request whose result arrives through Callback.
 */
package com.dalmeto.sdk.appconfig.api;

import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

public interface IAppConfigService extends XService {

    BffClient getBffClient();

    String getNetworkDomain();

    void getPatchList(Map<String, Object> paramsMap, Callback responseCallback);

    String getCdnWhiteKey();
}
