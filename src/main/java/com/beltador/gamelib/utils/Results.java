/*
 * Builds and inspects Result objects using two codes: 0 for success and -1 for a generic failure.
 * Every success, error and defaultError variant ends in assign, which sets ret and msg on the
 * given or a new BaseResult and returns it. toJson serialises a Result with fastjson and then adds
 * key/value extras. The getters treat a null Result as a failure with no message.
 */
package com.beltador.gamelib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.constant.PcCode;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.model.bean.result.BaseResult;

public class Results {

    private final static int FAILED  = -1,
                             SUCCESS = 0;

    /**
     * A null result is returned as null with nothing set.
     */
    public static <T extends Result> T assign(T result, int ret, String msg) {
        if (result != null) {
            result.setRet(ret);
            result.setMsg(msg);
        }
        return result;
    }

    public static String toJson(int ret, String msg, Object... extras) {
        return toJson(assign(new BaseResult(), ret, msg), extras);
    }

    public static String toJson(Result result, Object... extras) {
        JSONObject object = (JSONObject) JSON.toJSON(result);
        if (extras != null && extras.length > 0) {
            // extras are key/value pairs; a trailing unpaired element is ignored
            for (int i = 0, max = extras.length & ~1; i < max; i += 2) {
                // max is the length with its lowest bit cleared: 5 extras give max 4, so pairs
                // (0,1) and (2,3) are added and extras[4] is dropped. A key that is not a String
                // throws SdkException naming its index.
                Object key = extras[i];
                if (key instanceof String) {
                    object.put((String) key, extras[i + 1]);
                } else {
                    throw new SdkException("parameters at %d(%s) isn't type of String", i, key);
                }
            }
        }
        return object.toJSONString();
    }

    public static <T extends Result> T assign(T result, Result source) {
        if (result != null) {
            // Copies code and message from source; a null source gives ret -1 and msg null.
            result.setRet(getRet(source));
            result.setMsg(getMsg(source));
        }
        return result;
    }

    public static String getMsg(Result result) {
        return result == null ? null : result.getMsg();
    }

    public static int getRet(Result result) {
        return result == null ? FAILED : result.getRet();
    }

    public static boolean hasSameCode(Result result, @PcCode int code) {
        return result != null && result.getRet() == code;
    }

    /**
     * A null result counts as an error.
     */
    public static boolean isError(Result result) {
        return !isSuccess(result);
    }

    public static boolean isSuccess(Result result) {
        return result != null && result.getRet() == SUCCESS;
    }

    public static BaseResult defaultError(String msg) {
        return defaultError(FAILED, msg);
    }

    public static BaseResult defaultError(Throwable e) {
        // e must not be null. A null message yields a -1 result with a null msg.
        return defaultError(e.getMessage());
    }

    public static BaseResult defaultError(Result source) {
        return error(new BaseResult(), getRet(source), getMsg(source));
    }

    public static BaseResult defaultError(Result source, String msg) {
        // For example, msg "login" with a source message "timeout" gives "login: timeout"; a null
        // source gives ret -1 and "login: null".
        return error(new BaseResult(), getRet(source), msg + ": " + getMsg(source));
    }

    public static BaseResult defaultError(int ret, String msg) {
        return error(new BaseResult(), ret, msg);
    }

    public static String basicJson(Result result) {
        // Copies only ret and msg into a new BaseResult, so other fields of result stay out of the
        // JSON.
        return toJson(assign(new BaseResult(), result));
    }

    public static <T extends Result> T error(T result, String msg) {
        return assign(result, FAILED, msg);
    }

    public static BaseResult error(int ret, String msg) {
        return defaultError(ret, msg);
    }

    public static <T extends Result> T error(T result, Throwable e) {
        return assign(result, FAILED, e.getMessage());
    }

    public static <T extends Result> T error(T result, int ret, String msg) {
        return assign(result, ret, msg);
    }

    public static <T extends Result> T success(T result) {
        // Uses an empty message, unlike success(), which uses "success".
        return assign(result, SUCCESS, "");
    }

    public static <T extends Result> T success(T result, String msg) {
        return assign(result, SUCCESS, msg);
    }

    public static BaseResult success() {
        return assign(new BaseResult(), SUCCESS, "success");
    }

    public static BaseResult success(String msg) {
        return assign(new BaseResult(), SUCCESS, msg);
    }

}
