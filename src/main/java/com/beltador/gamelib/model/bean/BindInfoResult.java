package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/3rdlogin/name.
 */
public class BindInfoResult extends BaseSvrResult {
}
