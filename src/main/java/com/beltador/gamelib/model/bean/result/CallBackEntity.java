package com.beltador.gamelib.model.bean.result;

/**
 * What the game receives for a route: the route url and its content (JSON text).
 */
public class CallBackEntity {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
