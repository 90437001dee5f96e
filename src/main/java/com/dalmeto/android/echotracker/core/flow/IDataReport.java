/*
 * Declares the step that flushes or sends a stored event output.
 */
package com.dalmeto.android.echotracker.core.flow;

import com.dalmeto.android.echotracker.core.model.EventOutput;

public interface IDataReport<Out extends EventOutput> {

    void doReport(Out eventOutput);
}
