package com.beltador.gamelib.utils.rationale;

import android.content.Context;
import android.view.View;

import com.beltador.gamelib.utils.rationale.style.RationaleStyle;

/**
 * Builds the view that shows a rationale.
 */
public interface RationaleViewFactory {

    View create(Context context);

    /**
     * A factory whose views get the given styles, in order, once created.
     */
    default RationaleViewFactory applyStyle(RationaleStyle... styles) {
        RationaleViewFactory origin = this;
        return new RationaleViewFactory() {
            @Override
            public View create(Context context) {
                View view = origin.create(context);
                for (RationaleStyle style : styles) {
                    style.apply(view);
                }
                return view;
            }

            @Override
            public String toString() {
                return origin.toString();
            }
        };
    }
}
