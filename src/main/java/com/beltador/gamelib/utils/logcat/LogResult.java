/*
 * Holds the parsed upload response; setters let a JSON parser fill it.
 */
package com.beltador.gamelib.utils.logcat;

/**
 * Answer of the feedback upload: code 0 is success, msg the text, data the ticket created.
 */
public class LogResult {
    /**
     * Starts at -1, so a response without a code field does not count as success.
     */
    private int code = -1;
    private String msg;
    private Data data;

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * A code of 0 without a data object still counts as failure, so getData() is non-null whenever
     * this returns true.
     */
    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
