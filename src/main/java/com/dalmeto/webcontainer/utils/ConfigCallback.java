package com.dalmeto.webcontainer.utils;

/**
 * What configWebView reports of the page: a load error, a finished page.
 */
public interface ConfigCallback {
    void onError();

    void onPageFinished();
}
