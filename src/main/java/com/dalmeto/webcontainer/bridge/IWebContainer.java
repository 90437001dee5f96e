package com.dalmeto.webcontainer.bridge;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the page may ask of the page's container (WebNewActivity, the view layout) through
 * WebViewJsBridge.
 */
public interface IWebContainer {
    void back();

    void close();

    void refresh();

    void show();

    void hide();

    int getOrientation();

    void setOrientation(int orientation);

    int getStatusBarHeight();

    int getNavBarHeight();

    String getExtraParams();

    String getLaunchExtraParams();

    void showNavBar(boolean isShow);

    void setNavBar(String title, String titleColor, String bgColor);

    JsonObject getNavBarConfig();

    void setCanPullDown(boolean enable);

    void setDisablePageBack(boolean disablePageBack);

    void setLeftNavOption(JsonArray jsonArray);

    void setRightNavOption(JsonArray jsonArray);

    void share(String handleId, String args);

    /** A game message for the page (onNativeEvent 'gameActivity'). */
    void sendToWeb(String command);

    void onAcceptActivityResult(int requestCode, int resultCode, Intent data);
}
