/*
 * Holds a web page's launch options with defaults; url, style and pushStyle stay null until they
 * are set.
 */
package com.beltador.gamelib.ui.webview;

/**
 * Launch parameters of a web page (the json of papersdk://view/webview): url, the way the page
 * is shown (style) and how its window looks.
 */
public class OpenWebParams {
    private String url;
    private String style;
    private String pushStyle;
    /**
     * Defaults: a black cutout area, the navigation bar shown, the status bar hidden and the
     * screen not kept awake.
     */
    private String cutoutColor = "#000000";
    private boolean showNavigationBar = true;
    private boolean showStatusBar = false;
    private boolean stayAwake = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPushStyle() {
        return pushStyle;
    }

    public void setPushStyle(String pushStyle) {
        this.pushStyle = pushStyle;
    }

    public String getCutoutColor() {
        return cutoutColor;
    }

    public void setCutoutColor(String cutoutColor) {
        // Stored as given; the text is not checked here to be a color.
        this.cutoutColor = cutoutColor;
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
}
