package com.beltador.gamelib.model.bean.result;

/**
 * The init answer to the game, with the channel (platId) and the sub-platform id (subId).
 */
public class InitResult extends BaseResult {
    private String platId;
    private String subId;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
