package com.beltador.gamelib.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Makes the dialog a dialog fragment shows.
 */
public interface DialogFactory {
    Dialog create(Context context);
}
