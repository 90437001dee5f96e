package com.beltador.gamelib.model.event;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * The outcome of a Geetest (JiYan) check. A new one is a pass (ret 0).
 */
public class JiYanEvent extends BaseResult {
}
