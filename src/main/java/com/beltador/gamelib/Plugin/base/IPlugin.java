package com.beltador.gamelib.Plugin.base;

/**
 * A plugin named in u8_plugin_config.xml.
 */
public interface IPlugin {
    boolean isSupportMethod(String method);
}
