package com.beltador.gamelib.callback;

/**
 * Base for the old Activity listeners.
 */
@Deprecated
public abstract class AbsLCListener implements ActivityLCListener {
}
