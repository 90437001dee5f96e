package com.beltador.gamelib.model.bean.result;

/**
 * Answer of /v2/riskinfo. handle 0 lets the request through; any other value asks for a captcha.
 */
public class RiskResult extends BaseResult {
    private int handle;

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}
