package com.beltador.gamelib.model.bean.result;

/**
 * Answer of /v1/risk/captchainit. pass true means no captcha is needed.
 */
public class CaptchaInitResult extends BaseResult {
    public boolean pass;
}
