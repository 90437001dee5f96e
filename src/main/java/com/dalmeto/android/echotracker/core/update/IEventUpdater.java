/*
 * Single-method contract for passing an EventUpdate to a handler.
 */
package com.dalmeto.android.echotracker.core.update;

public interface IEventUpdater {

    void update(EventUpdate update);
}
