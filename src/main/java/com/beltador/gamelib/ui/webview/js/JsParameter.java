package com.beltador.gamelib.ui.webview.js;

/**
 * One call of the page through androidBridge.handle(json): the call id the answer carries back,
 * the command (method) and its arguments as a JSON text.
 */
public class JsParameter {
    private String id;
    private String method;
    private String args;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
