package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.BaseSvrResult;

/**
 * Answer of /v1/getrealinfo: authstatus (inherited), the real name and the id number.
 */
public class QueryRNResult extends BaseSvrResult {
    private String realname;
    private String realid;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealid() {
        return realid;
    }

    public void setRealid(String realid) {
        this.realid = realid;
    }
}
