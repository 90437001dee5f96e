package com.beltador.pcsdktp.compat;

/**
 * One entry of the ui config's protocol list: the shown name and the page it opens.
 */
public class ProtocolInfo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ProtocolInfo{name='" + name + "', url='" + url + "'}";
    }
}
