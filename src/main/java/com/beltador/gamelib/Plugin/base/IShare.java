/*
 * Plugin kind that shares ShareData; isSupportMethod comes from IPlugin.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.ShareData;

public interface IShare extends IPlugin {
    void share(ShareData shareData);
}
