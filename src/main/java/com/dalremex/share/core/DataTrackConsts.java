/*
 * Names of the data-tracking tables used by the share module.
 */
package com.dalremex.share.core;

public interface DataTrackConsts {
    String TABLE_NAME_UI = "ClientUIEvent";//界面事件表

}
