/*
 * Builds the web page's top bar as a vertical LinearLayout inflated from a layout resource. It
 * keeps references to the back, refresh and exit views, the title text and the progress bar.
 * Owners such as WebLayout take these through the getters to attach click listeners, toggle
 * visibility and drive progress. The only change this class makes to the bar itself is setting the
 * title text.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.beltador.gamelib.R;

public class WebIndicator extends LinearLayout {
    private View titleBar;
    private View backView;
    private TextView titleTextView;
    private View refreshView;
    private ProgressBar progressBar;
    private View exitButton;


    public WebIndicator(Context context) {
        this(context, null);

    }

    public WebIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children directly to the bar; it
        // must run before initViews, because findViewById only searches views that are already
        // attached.
        inflate(context, R.layout.dalremex_layout_topbar_web, this);
        initViews();
        setListeners();
    }
    /**
     * Any id missing from the inflated layout leaves its field null, and the matching getter then
     * returns null.
     */
    private void initViews(){
        titleBar = findViewById(R.id.pc_webview_title_rl);
        backView = findViewById(R.id.paper_back);
        refreshView = findViewById(R.id.paper_title_refresh);
        titleTextView = findViewById(R.id.paper_title);
        progressBar = findViewById(R.id.paper_progress_bar);
        exitButton = findViewById(R.id.paper_exit);
    }

    private void setListeners(){

    }

    public View getBackView() {
        return backView;
    }

    public View getExitButton() {
        return exitButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public View getRefreshView() {
        return refreshView;
    }

    /**
     * Resolves a string resource id. The CharSequence overload below accepts "" to blank the
     * title, which WebLayout does on refresh and on errors.
     */
    public void setTitle(@StringRes int id) {
        titleTextView.setText(id);
    }
    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public View getTitleBar() {
        return titleBar;
    }


}
