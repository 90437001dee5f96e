/*
 * Contract for handing a TLogReport to some queue implementation.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.TLogReport;

@Since("2.0.5")
public interface IReportQueue {
    void enqueue(TLogReport report);
}
