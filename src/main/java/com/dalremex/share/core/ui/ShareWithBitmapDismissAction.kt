/*
 * Function object that dismisses the given SharePanelDialog when invoked.
 */
package com.dalremex.share.core.ui

/**
 * 位图分享时关闭当前面板。
 */
internal class ShareWithBitmapDismissAction(
    private val dialog: SharePanelDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
