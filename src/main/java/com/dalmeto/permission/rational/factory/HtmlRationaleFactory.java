/*
 * Gives the parent TextRationaleFactory a getText parsed from the rationale as HTML in legacy
 * mode. Markup such as RationaleTemplate.html's bold title and line break therefore becomes styled
 * text rather than literal tags.
 */
package com.dalmeto.permission.rational.factory;

import androidx.core.text.HtmlCompat;

import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Rationale view factory to show HTML formatted text.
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
        return HtmlCompat.fromHtml(rationale, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    @Override
    public String toString() {
        return "HtmlData:" + rationale;
    }
}
