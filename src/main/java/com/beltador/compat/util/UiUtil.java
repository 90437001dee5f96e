package com.beltador.compat.util;

import android.text.TextPaint;

public class UiUtil {
    /**
     * Link text keeps the default underline.
     */
    public static void setDefaultUnderline(TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
