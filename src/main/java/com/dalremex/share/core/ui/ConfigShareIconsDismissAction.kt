/*
 * Function object that dismisses the given SharePanelDialog when invoked.
 */
package com.dalremex.share.core.ui

/**
 * 关闭当前面板。
 */
internal class ConfigShareIconsDismissAction(
    private val dialog: SharePanelDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
