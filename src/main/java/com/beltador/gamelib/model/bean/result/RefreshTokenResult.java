package com.beltador.gamelib.model.bean.result;

/**
 * Answer of /v1/token: the new access token and the role id.
 */
public class RefreshTokenResult extends BaseResult {
    private String access_token;
    private Integer roleid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }
}
