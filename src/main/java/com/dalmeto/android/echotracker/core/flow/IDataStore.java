/*
 * Declares the step that persists an event output and returns an int.
 */
package com.dalmeto.android.echotracker.core.flow;

import com.dalmeto.android.echotracker.core.model.EventOutput;

public interface IDataStore<Out extends EventOutput> {

    int doStore(Out eventOutput);
}
