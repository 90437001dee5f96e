package com.dalmeto.login.common;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;

public class LoginCommonCompat {

    /**
     * Answers the game's route url with the json result.
     */
    public static void callback(String url, String json) {
        DALREMEX.getInstance().sendCB2Unity(url, json);
    }

    public static void callback(String url, BaseResult result) {
        DALREMEX.getInstance().sendCB2Unity(url, result);
    }
}
