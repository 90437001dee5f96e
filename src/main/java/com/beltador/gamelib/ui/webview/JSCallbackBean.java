package com.beltador.gamelib.ui.webview;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * The answer to one call of the page: the page's call id (handleId), ret, msg and data; sent to
 * the page's onNativeMessage.
 */
public class JSCallbackBean extends BaseResult {
    private String handleId;
    private Object data;

    public JSCallbackBean(String handleId) {
        this.handleId = handleId;
    }

    public String getHandleId() {
        return handleId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
