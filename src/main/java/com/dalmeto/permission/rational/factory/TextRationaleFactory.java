package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Rationale view factory to show simple main text.
 */
public class TextRationaleFactory implements RationaleViewFactory {

    protected final String rationale;

    public static RationaleViewFactory create(String rationale) {
        return new TextRationaleFactory(rationale);
    }

    /**
     * Creates new instance with rationale simple message.
     */
    public TextRationaleFactory(String rationale) {
        this.rationale = rationale;
    }

    /**
     * Creates view to show custom message.
     *
     * @param context Context used to build the view.
     * @return Custom view to show rationale content.
     */
    @Override
    public View create(Context context) {
        TextView target = new TextView(context);
        // The scrolling movement method lets long rationale text scroll inside the view rather
        // than being cut off.
        target.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text comes from getText(), so a subclass can change what is shown without
        // re-implementing create().
        target.setText(getText());
        target.setTextColor(Color.WHITE);
        // The size is in dip, so 14 scales with screen density.
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return target;
    }

    /**
     * Returns text to show as is.
     *
     * @return Text content to show.
     */
    protected CharSequence getText() {
        return rationale;
    }

    @Override
    public String toString() {
        return "TextData:" + rationale;
    }
}
