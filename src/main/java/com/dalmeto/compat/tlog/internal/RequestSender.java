package com.dalmeto.compat.tlog.internal;

import com.beltador.gamelib.model.bean.Result;

import java.util.Map;

/**
 * Backs RequestSenderHandler, which passes the header map as args[0] and the log text as args[1].
 */
public interface RequestSender {

    /**
     *
     * @param headers HTTP请求header
     * @param logs 日志内容
     * @return 日志上报结果
     */
    Result send(Map<String, String> headers, final String logs);

}
