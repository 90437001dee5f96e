/*
 * Saves an image named by the page's "img" argument and reports the outcome as a status code in
 * the reply data. READ_MEDIA_IMAGES is checked first. When it is granted the image is saved right
 * away. When the system can still ask, the permission is requested and the save runs only on
 * PERMISSION_GRANTED; otherwise the reply carries status -2. Saving runs on a background thread
 * through io, and every reply reuses one bean whose data map is changed in place before each send.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.PermissionInfo;
import com.beltador.gamelib.permission.IGetPermissionInfoCallback;
import com.beltador.gamelib.permission.IPermissionGrantCallback;
import com.beltador.gamelib.permission.PermissionInfoUtils;
import com.beltador.gamelib.permission.PermissionProcessor;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.Results;

import java.util.HashMap;
import java.util.Map;

public class SaveImageCommand extends BaseJsCommand {

    /**
     * Error saving photos
     */
    public static final int AlbumSaveStateError  = -1;
    /**
     * Photo saved successfully
     */
    public static final int AlbumSaveStateSuccess  = 0;
    /**
     * Permission rejected
     */
    public static final int AlbumSavePermissionDenied  = -2;

    /**
     * Check if the given permission has been granted in the request results
     */
    private boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        // Finds the first entry equal to permission and returns whether its matching grant result
        // is PERMISSION_GRANTED; a permission that is not listed gives false.
        boolean granted = false;
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (perm.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
                break;
            }
        }

        return granted;
    }


    @Override
    public void execute(Context context, IJsBridge bridge, JsParameter data) {
        // img may be any JSON value; it is passed on to the save as its String.valueOf text.
        Object img = JSON.parseObject(data.getArgs()).get("img");

        JSCallbackBean bean = new JSCallbackBean(data.getId());

        // The map is attached to the bean by reference, so the status put in each branch below is
        // what the reply sent right after it carries.
        Map<String,Object> map = new HashMap<>();
        map.put("status", AlbumSaveStateSuccess);

        bean.setData(map);

        PermissionInfoUtils.getPermissionInfo("android.permission.READ_MEDIA_IMAGES", new IGetPermissionInfoCallback() {
            @Override
            public void result(PermissionInfo info) {
                // isAsk means the system prompt can still be shown; a permission that is neither
                // granted nor askable goes to the denied branch.
                if (info.isGranted() || info.isAsk()) {

                    FileUtil.SaveFileCallback callback = new FileUtil.SaveFileCallback() {
                        @Override
                        public void onSuccess(Context applicationContext, String path) {
                            // Status 0 is written again here because the map is shared with the
                            // failure paths.
                            map.put("status", AlbumSaveStateSuccess);
                            bridge.sendToWeb(Results.success(bean));
                        }

                        @Override
                        public void onFailed(Context applicationContext, Throwable throwable) {
                            map.put("status", AlbumSaveStateError);
                            bridge.sendToWeb(Results.error(bean, throwable));
                        }
                    }.main();

                    // When the permission is already granted, no prompt is shown and the save
                    // starts on a background thread.
                    if (info.isGranted()) {
                        PGLog.d("SaveImageCommand: permission is already granted");
                        io(() -> {
                            FileUtil.saveImageDirect(context, String.valueOf(img), callback);
                        });
                    } else {
                        PGLog.d("SaveImageCommand: requestPermission");
                        PermissionProcessor.requestPermission("android.permission.READ_MEDIA_IMAGES", new IPermissionGrantCallback() {
                            @Override
                            public void result(int result) {
                                // Any other grant code replies with status -2 and no save is
                                // attempted.
                                if (result == PackageManager.PERMISSION_GRANTED) {
                                    io(() -> FileUtil.saveImageDirect(context, String.valueOf(img), callback));
                                } else {
                                    map.put("status", AlbumSavePermissionDenied);
                                    bridge.sendToWeb(Results.error(bean, "android.permission.READ_MEDIA_IMAGES denied"));
                                }
                            }
                        });
                    }
                } else {
                    // Reached when the permission is denied and can no longer be asked for, so the
                    // reply comes without prompting.
                    map.put("status", AlbumSavePermissionDenied);
                    bridge.sendToWeb(Results.error(bean, "android.permission.READ_MEDIA_IMAGES denied"));
                }
            }
        });


    }

}
