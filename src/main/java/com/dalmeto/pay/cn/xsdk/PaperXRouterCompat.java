/*
 * A single-constant enum that forwards router callbacks, carrying either a BaseResult or a raw
 * string, to the RouterAdapter most recently attached; a RouterAdapterImplPSDK is used until
 * attach replaces it.
 */
package com.dalmeto.pay.cn.xsdk;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.RouterAdapter;
import com.dalmeto.sdk.router.compat.RouterAdapterImplPSDK;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public enum  PaperXRouterCompat implements XRouterCompat {
    PaperRouter;
    /**
     * Volatile so that an adapter swapped in by attach on one thread is seen by callbacks made on
     * other threads.
     */
    private volatile RouterAdapter adapter = new RouterAdapterImplPSDK();

    @Override
    public void attach(RouterAdapter routerAdapter) {
        adapter = routerAdapter;
    }

    @Override
    public void callback(String router,BaseResult baseResult) {
        adapter.routerCallback(router,baseResult);
    }

    @Override
    public void callback(String router,String content) {
        adapter.routerCallback(router,content);
    }

}
