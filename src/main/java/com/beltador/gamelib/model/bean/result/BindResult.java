package com.beltador.gamelib.model.bean.result;

/**
 * Answer of /v1/gamebindemail and /v1/gamebindphone.
 */
public class BindResult extends BaseResult {
}
