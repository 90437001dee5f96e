package com.beltador.gamelib.model.bean;

/**
 * A result with a code and a message. ret 0 means success.
 */
public interface Result {
    int getRet();

    void setRet(int ret);

    String getMsg();

    void setMsg(String msg);
}
