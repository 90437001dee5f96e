/*
 * Builds a scrollable TextView showing a plain rationale string in black; create reads the text
 * through getText each time it makes a view, so a subclass can override getText to change what is
 * shown.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

public class TextRationaleFactory implements RationaleViewFactory {

    public static RationaleViewFactory create(String rationale) {
        return new TextRationaleFactory(rationale);
    }

    protected final String rationale;

    public TextRationaleFactory(String rationale) {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context) {
        TextView view = new TextView(context);
        // ScrollingMovementMethod lets a rationale longer than the view scroll inside it.
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.setText(getText());
        // The alpha byte 0xFF makes the colour fully opaque black.
        view.setTextColor(0xFF000000);
        return view;
    }

    /**
     * Hook for subclasses; the default returns the constructor's string unchanged, including null.
     */
    protected CharSequence getText() {
        return rationale;
    }

    @Override
    public String toString() {
        // The prefix tags the factory kind when several factories are logged together.
        return "TextData:" + rationale;
    }
}
