/*
 * A text rationale factory whose getText parses the rationale string as HTML before it is shown,
 * so tags such as <b> become styling.
 */
package com.beltador.gamelib.utils.rationale.factory;

import androidx.core.text.HtmlCompat;

import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

/**
 * Shows the rationale as HTML formatted text.
 */
public class HtmlRationaleFactory extends TextRationaleFactory {

    public static RationaleViewFactory create(String rationale) {
        return new HtmlRationaleFactory(rationale);
    }

    public HtmlRationaleFactory(String rationale) {
        super(rationale);
    }

    @Override
    protected CharSequence getText() {
        // Legacy mode separates block elements such as <p> with blank lines.
        return HtmlCompat.fromHtml(rationale, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    @Override
    public String toString() {
        return "HtmlData:" + rationale;
    }
}
