/*
 * Passes a JSON object from the page on to the game side: the args string is parsed, wrapped as
 * {"ret":0,"args":{...}} and sent through sendCB2Unity under the jsNotification route. Only
 * failure replies to the page.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.Results;

public class ForwardToGameCommand extends BaseJsCommand {

    @Override
    public void execute(Context context, IJsBridge bridge, JsParameter data) {
        String args = data.getArgs();

        JSONObject object;
        try {
            // A syntax error and a null parse result are handled alike, both answering "args
            // error".
            object = JSON.parseObject(args);
        } catch (JSONException e) {
            object = null;
        }
        if (object == null) {
            bridge.sendToWeb(Results.error(new JSCallbackBean(data.getId()), "args error"));
            return;
        }

        JSONObject result = new JSONObject();
        result.put("ret", 0);
        result.put("args", object);

        DALREMEX.getInstance().sendCB2Unity("papersdk://view/webview/jsNotification", result.toJSONString());
    }
}
