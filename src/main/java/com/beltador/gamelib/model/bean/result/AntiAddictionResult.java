package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.AuthLoginResult;

/**
 * A login result with the youth check's answer attached.
 */
public class AntiAddictionResult extends AuthLoginResult {
    private YouthResult youthMsg;

    public YouthResult getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(YouthResult youthMsg) {
        this.youthMsg = youthMsg;
    }
}
