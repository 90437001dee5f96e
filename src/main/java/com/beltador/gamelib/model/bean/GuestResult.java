package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/genguest and /v2/genguest.
 */
public class GuestResult extends BaseSvrResult {
}
