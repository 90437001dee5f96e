/*
 * Contract for a step that consumes one event input and returns nothing.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.model.EventInput;

public interface IEventProcessor {

    void process(EventInput eventInput);
}
