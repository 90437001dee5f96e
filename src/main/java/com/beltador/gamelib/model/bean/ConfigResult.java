package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/conf/sdkclient: the SDK's server config.
 */
public class ConfigResult extends BaseSvrResult {
    private ServerConfig config;

    public ServerConfig getConfig() {
        return config;
    }

    public void setConfig(ServerConfig config) {
        this.config = config;
    }
}
