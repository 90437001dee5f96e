package com.beltador.gamelib.router.interceptor.keycheck.bean;

import java.util.List;
import java.util.Map;

/**
 * One key_config/*.json file, or the merge of all of them.
 */
public class CheckKeyConfig {

    /**
     * Places to look keys up in, by name, in addition to the built-in ones.
     */
    public Map<String, ConfigDefine> define;

    /**
     * Key sets by alias.
     */
    public Map<String, SdkConfig> configurations;

    /**
     * Entities to check per route (or route regex).
     */
    public Map<String, List<CheckRouterEntity>> api;
}
