/*
 * Deprecated bridge that decodes a JSON FileElement, runs it through the registered IOssUpload
 * service, and sends either the success string or an error result back via DALREMEX.sendCB2Unity,
 * with the given url as the callback target.
 */
package com.beltador.oss;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.oss.api.Callback;
import com.dalmeto.sdk.oss.api.IOssUpload;
import com.dalmeto.sdk.oss.api.model.FileElement;

@Deprecated
public class OssRoute {

    public static void setDebug(boolean debug) {
        Oss.setDebug(debug);
    }

    public static void upload(String url, String param) {
        FileElement fileElement = JSON.parseObject(param, FileElement.class);
        IOssUpload ossUpload = XServiceManager.getService(IOssUpload.class);
        ossUpload.single(fileElement, new Callback() {
            @Override
            public void onSuccess(String result) {
                DALREMEX.getInstance().sendCB2Unity(url, result);
            }

            @Override
            public void onError(int code, String message, String authCredential) {
                // When the failed upload carries an auth credential, it is added to the error JSON
                // under the key authcredential; otherwise only code and message are sent.
                if (!TextUtils.isEmpty(authCredential)) {
                    BaseResult baseResult = new BaseResult(code, message);
                    DALREMEX.getInstance().sendCB2Unity(url, baseResult.toJson("authcredential",authCredential));
                }else{
                    DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(code, message));
                }
            }
        });
    }
    
}
