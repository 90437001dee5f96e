package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/takeovercode/check3rd.
 */
public class CheckTPResult extends BaseSvrResult {
}
