/*
 * Contract for turning a TLogReport into a String in an implementation's format.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.TLogReport;

@Since("2.0.5")
public interface ITLogGenerator {
    String create(TLogReport report);
}
