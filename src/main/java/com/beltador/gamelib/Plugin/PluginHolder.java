package com.beltador.gamelib.Plugin;

/**
 * A front for one plugin type; init loads its plugin.
 */
public interface PluginHolder {
    void init();
}
