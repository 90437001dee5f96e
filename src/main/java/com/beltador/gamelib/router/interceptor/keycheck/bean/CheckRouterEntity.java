package com.beltador.gamelib.router.interceptor.keycheck.bean;

import java.util.Map;

public class CheckRouterEntity {

    /**
     * Param path -> value (or regex) the route's params must have for this entity to apply.
     */
    public Map<String, Object> condition;

    /**
     * Comma list of the aliases (configurations) whose keys must be configured.
     */
    public String config;
}
