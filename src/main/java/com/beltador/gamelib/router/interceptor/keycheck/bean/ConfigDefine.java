/*
 * A define entry of key_config: the type and path that Configurable.create takes.
 */
package com.beltador.gamelib.router.interceptor.keycheck.bean;

public class ConfigDefine {

    public String type;

    public String path;
}
