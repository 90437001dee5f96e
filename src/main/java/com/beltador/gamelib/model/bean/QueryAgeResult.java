package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/queryrealinfo3rd.
 */
public class QueryAgeResult extends BaseSvrResult {
}
