package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * The game's UI config as it was sent (all keys kept), later read into the login UI's own config.
 */
public class UiConfigEntity extends JSONObject {
}
