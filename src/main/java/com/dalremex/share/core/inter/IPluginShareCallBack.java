/*
 * Lets a plugin report how init and each share ended, each with a code and message, and pass on
 * report events.
 */
package com.dalremex.share.core.inter;

public interface IPluginShareCallBack {
    void onInitSuccess();

    void onInitFailed(int code, String msg);

    void onShareSuccess(int code, String msg);

    void onShareFailed(int code, String msg);

    void onReport(int type, String name, String routerName, String result, String extra, String content);
}
