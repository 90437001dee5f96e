/*
 * A mutable holder of page display settings. Unset values keep their defaults: navigation bar
 * shown, status bar hidden, screen kept awake, orientation 0, and pushStyle and isLogin null.
 * pushStyle has only a getter here and isLogin only a setter.
 */
package com.dalmeto.webcontainer.model;

/**
 * How WebNewActivity shows a page (the extra params json, overridden by the url's query).
 * orientation: 0 not given, 1 portrait, 2 landscape.
 */
public class OpenWebParams {
    public int orientation;
    private String pushStyle;
    private boolean showNavigationBar = true;
    private boolean showStatusBar = false;
    private boolean stayAwake = true;
    private String isLogin;

    public String getPushStyle() {
        return pushStyle;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public boolean isStayAwake() {
        return stayAwake;
    }

    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
