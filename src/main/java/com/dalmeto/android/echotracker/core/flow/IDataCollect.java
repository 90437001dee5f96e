/*
 * Turns one kind of event input into an EventOutput ready for storing.
 */
package com.dalmeto.android.echotracker.core.flow;

import com.dalmeto.android.echotracker.core.model.EventInput;
import com.dalmeto.android.echotracker.core.model.EventOutput;

public interface IDataCollect<Input extends EventInput> {

    EventOutput doCollect(Input eventInput);
}
