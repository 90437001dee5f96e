/*
 * Value holder for a named link whose url alone can change after construction. clone builds a new
 * instance from both fields, so a caller can change the copy's url without touching the original.
 */
package com.beltador.pcsdktp.onekey;

/**
 * A protocol link shown on the login screens: name and url.
 */
public class Protocol implements Cloneable {
    private String name;
    private String url;

    public Protocol(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Protocol clone() {
        return new Protocol(name, url);
    }

    @Override
    public String toString() {
        return "Protocol{name='" + name + "', url='" + url + "'}";
    }
}
