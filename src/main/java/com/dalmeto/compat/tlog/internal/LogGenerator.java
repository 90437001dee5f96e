package com.dalmeto.compat.tlog.internal;

/**
 * Backs LogGeneratorHandler. If this throws, the handler logs it and returns null.
 */
public interface LogGenerator {

    /**
     * 生成log内容
     *
     * @param reporter TLog/TLogReport
     * @return log内容
     */
    String generate(Object reporter);

}
