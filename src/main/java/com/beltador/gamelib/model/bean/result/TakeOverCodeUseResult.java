package com.beltador.gamelib.model.bean.result;

/**
 * Answer of /v1/takeovercode/takeover and /v1/takeovercode/takeover3rd.
 */
public class TakeOverCodeUseResult extends BaseResult {
}
