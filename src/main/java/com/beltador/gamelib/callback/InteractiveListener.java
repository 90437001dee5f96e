/*
 * Single callback delivering a string result that may be null.
 */
package com.beltador.gamelib.callback;

import androidx.annotation.Nullable;

public interface InteractiveListener {
    void onResult(@Nullable String res);
}
