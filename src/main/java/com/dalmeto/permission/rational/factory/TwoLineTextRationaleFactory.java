/*
 * Builds a rationale view with a title line and a main text line by inflating a bundled layout and
 * filling its two text views. Title and rationale are fixed at construction; each call to create
 * inflates a fresh view, so one factory can serve several dialogs.
 */
package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Rationale view factory to show a title line and a main text line.
 */
public class TwoLineTextRationaleFactory implements RationaleViewFactory {

    private String title;
    private String rationale;

    public static RationaleViewFactory create(String title, String rationale) {
        return new TwoLineTextRationaleFactory(title, rationale);
    }

    public TwoLineTextRationaleFactory(String title, String rationale) {
        this.title = title;
        this.rationale = rationale;
    }

    @Override
    public View create(Context context) {
        // Inflating with a null parent and attachToRoot false returns the layout's own root
        // detached, and the root's layout parameters from the XML are not applied; whoever adds
        // the view must supply them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_two_line_rationale, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // Null title or rationale is passed straight to setText.
        tvTitle.setText(title);
        tvContent.setText(rationale);
        return view;
    }

}
