/*
 * Holds two shared deduplication markers for window callbacks, one for login and one for payment,
 * each a separate WeakRefListDeDup with its own lock and list.
 */
package com.beltador.pcsdktp.compat.dedup;

import android.view.Window;

public class DeDup {

    public static final WeakRefListDeDup<Window.Callback> LOGIN = new WeakRefListDeDup<>();

    public static final WeakRefListDeDup<Window.Callback> PAY = new WeakRefListDeDup<>();
}
