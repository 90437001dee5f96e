package com.dalmeto.permission.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Asks the user to confirm: the confirm button runs onConfirm, the deny button the action given
 * to setOnCancel.
 */
class ConfirmDialog(
    context: Context,
    title: String,
    content: String,
    onConfirm: () -> Unit,
    confirmText: String,
    denyText: String
) {
    private var onCancel: (() -> Unit)? = null

    private val dialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(false)
        .setPositiveButton(confirmText) { _, _ -> onConfirm() }
        .setNegativeButton(denyText) { _, _ -> onCancel?.invoke() }
        .create()

    fun setOnCancel(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
