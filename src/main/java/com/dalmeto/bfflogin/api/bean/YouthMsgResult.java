package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of login check and real-name apis: the youth (anti-addiction) block.
 */
public class YouthMsgResult {
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }
}
