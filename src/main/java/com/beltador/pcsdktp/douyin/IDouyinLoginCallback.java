/*
 * Reports the result of a login: success with no data, or failure with an error code and a
 * message.
 */
package com.beltador.pcsdktp.douyin;

public interface IDouyinLoginCallback {

    void onSuccess();

    void onFailed(int errCode, String message);
}
