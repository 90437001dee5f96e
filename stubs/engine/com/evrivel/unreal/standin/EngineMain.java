package com.evrivel.unreal.standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Start command: java ... com.evrivel.unreal.standin.EngineMain ROUTES_FILE (or - for stdin). */
public final class EngineMain {
    public static void main(String[] args) {
        System.setProperty("engine.routes", args.length > 0 ? args[0] : "-");
        Result r = JUnitCore.runClasses(EngineProgram.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() && r.getAssumptionFailureCount() == 0 ? 0 : 1);
    }
}
