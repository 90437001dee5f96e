package com.beltador.gamelib.model.bean.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.model.bean.Result;

/**
 * The result sent back to the game: ret (0 = success) and msg. A new one is a success with a
 * null msg.
 */
public class BaseResult implements Result {
    private int ret;
    private String msg;

    public BaseResult() {
    }

    public BaseResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    /**
     * A failure with ret -1, the default failure code of Results.
     */
    public static BaseResult error(String msg) {
        return new BaseResult(-1, msg);
    }

    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        return ret == 0;
    }

    /**
     * This result as JSON, with extras as key/value pairs added on top (a key given here replaces
     * the field of that name); a trailing unpaired element is ignored, as in Results.toJson.
     */
    public String toJson(Object... extras) {
        JSONObject object = (JSONObject) JSON.toJSON(this);
        for (int i = 0, max = extras.length & ~1; i < max; i += 2) {
            object.put((String) extras[i], extras[i + 1]);
        }
        return object.toJSONString();
    }
}
