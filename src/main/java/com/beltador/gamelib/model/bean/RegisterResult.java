package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/regphone and /v1/regemailbycode.
 */
public class RegisterResult extends BaseSvrResult {
}
