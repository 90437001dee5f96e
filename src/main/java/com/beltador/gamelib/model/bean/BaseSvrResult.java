package com.beltador.gamelib.model.bean;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * Base of the server's answers: ret, msg, the server time in seconds and, for the real-name
 * answers, authstatus. authstatus is boxed so it stays out of the JSON of the other answers.
 */
public class BaseSvrResult extends BaseResult {
    private long time;
    private Integer authstatus;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Integer getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(Integer authstatus) {
        this.authstatus = authstatus;
    }
}
