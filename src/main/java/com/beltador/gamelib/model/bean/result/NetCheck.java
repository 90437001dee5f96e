package com.beltador.gamelib.model.bean.result;

/**
 * One entry of the server config's netDiagnosis2 list.
 */
public class NetCheck {
}
