/*
 * A BaseResult that also holds a second BaseResult in thirdMsg, carried alongside its own fields.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.model.bean.result.BaseResult;

public class PhoneAuthResult extends BaseResult {

    private BaseResult thirdMsg;

    public BaseResult getThirdMsg() {
        return thirdMsg;
    }

    public void setThirdMsg(BaseResult thirdMsg) {
        this.thirdMsg = thirdMsg;
    }
}
