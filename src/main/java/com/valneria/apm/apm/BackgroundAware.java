/*
 * Callbacks that a component implements so that its owner can resume, pause and destroy it.
 */
package com.valneria.apm.apm;

public interface BackgroundAware {

    void resume();

    void pause();

    void onDestroy();
}
