package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/takeovercode/create and /v1/takeovercode/index.
 */
public class TakeOverCodeResult extends BaseSvrResult {
}
