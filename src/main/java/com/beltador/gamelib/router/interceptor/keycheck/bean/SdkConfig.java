package com.beltador.gamelib.router.interceptor.keycheck.bean;

import java.util.List;

public class SdkConfig {

    /**
     * Name of the place the keys are looked up in (a built-in or defined Configurable).
     */
    public String type;

    public List<String> keys;

    /**
     * Comma list of other aliases this alias includes.
     */
    public String combine;

    /**
     * The key_config file this alias came from.
     */
    public String _source;
}
