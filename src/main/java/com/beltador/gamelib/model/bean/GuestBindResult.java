package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/gamebind3rd and /v1/ungamebind3rd.
 */
public class GuestBindResult extends BaseSvrResult {
}
