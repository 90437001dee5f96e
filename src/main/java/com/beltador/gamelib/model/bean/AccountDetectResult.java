package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/accountexists.
 */
public class AccountDetectResult extends BaseSvrResult {
}
