/*
 * Maps a few return codes to fixed messages and otherwise keeps the caller's message.
 */
package com.beltador.pcsdktp.utils;

public class RetCodeMsgUtils {

    public static String getMsgFromCode(int code, String msg){

        switch (code){
            case -2:
                msg = "取消登陆";
                break;
            case -13:
                msg = "网络超时，建议切换到良好网络环境后重试";
                break;
            case -12:
                msg = "请连接网络后重试";
                break;
            default:
                break;
        }

        // Wraps the text in U+202A (left-to-right embedding) on both sides.
        return String.format("\u202a%s\u202a",msg);

    }
}
