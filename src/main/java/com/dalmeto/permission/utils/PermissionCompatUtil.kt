package com.dalmeto.permission.utils

import android.content.Context
import com.beltador.gamelib.utils.CompatUtil
import com.dalmeto.sdk.util.Apps

object PermissionCompatUtil {

    /**
     * Opens this app's notification settings (its details page where that screen is missing).
     * Without an activity the application context starts it, in a new task.
     */
    @JvmStatic
    fun openNotificationSettings(context: Context?) {
        CompatUtil.openNotificationSettings(context ?: Apps.getContext())
    }
}
