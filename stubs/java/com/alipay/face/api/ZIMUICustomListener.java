package com.alipay.face.api;

import android.app.Activity;

import java.util.List;

/** Stand-in for the Aliyun ZIM face SDK's UI customisation hooks (see ZIMFacade). */
public interface ZIMUICustomListener {
    String onAlertTitle(String title);

    String onAlertMessage(String message);

    String onAlertOKButton(String ok);

    String onAlertCancelButton(String cancel);

    int onPageScanCloseImage();

    boolean onIsPageScanCloseImageLeft();

    boolean onPermissionRequest(Activity activity, List<String> permissions, String reason);
}
