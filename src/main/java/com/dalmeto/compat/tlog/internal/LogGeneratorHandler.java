/*
 * Answers every call on a dynamic proxy by passing the call's first argument to the wrapped
 * LogGenerator. The proxied interface is looked up by name once, when the class loads.
 */
package com.dalmeto.compat.tlog.internal;

import com.beltador.eki_library.log.PGLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LogGeneratorHandler implements InvocationHandler {

    public static Class<?> generatorClass;

    static {
        try {
            // If the class is absent, generatorClass stays null and the error is only logged.
            generatorClass = Class.forName("com.beltador.gamelib.utils.tlog.api.ITLogGenerator");

        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
        }
    }

    public final LogGenerator generator;

    public LogGeneratorHandler(LogGenerator generator) {
        this.generator = generator;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        try {
            return generator.generate(args[0]);

        } catch (Throwable t) {
            PGLog.d(t.toString());
        }

        return null;
    }
}
