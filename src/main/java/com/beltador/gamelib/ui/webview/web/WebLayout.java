/*
 * Hosts a WebView under a WebIndicator top bar, with a network-error panel that replaces the page
 * when loading fails. One refresh listener serves both the error panel's button and the bar's
 * refresh view. It hides the error panel, shows the WebView, blanks the title, resets progress and
 * reloads. The WebViewClient and WebChromeClient keep the bar in step with the page: back
 * visibility, title, refresh visibility and the progress bar. setNetworkError is the shared error
 * path, also used by WebViewLayout's own client.
 */
package com.beltador.gamelib.ui.webview.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebLayout extends LinearLayout {

    private WebIndicator indicator;

    private View networkErrorLayout;
    private TextView networkErrorTips;
    private View refreshButton;
    private WebView webView;
    private ProgressBar mProgressBar;

    public WebLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public WebLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All following lookups depend on this inflation. The indicator must exist before its
        // refresh view and progress bar can be fetched.
        inflate(context, R.layout.paper_activity_webview, this);
        indicator = findViewById(R.id.indicator);
        webView = findViewById(R.id.paper_webview);
        networkErrorLayout = findViewById(R.id.paper_layout_network_error);
        networkErrorTips = findViewById(R.id.paper_tv_error_tips);
        refreshButton = findViewById(R.id.paper_btn_refresh);
        View refreshView = indicator.getRefreshView();
        mProgressBar = indicator.getProgressBar();

        // A single listener instance is attached to both refresh controls, so reloading from the
        // error panel and from the top bar behave identically.
        OnClickListener refresh = new OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
                webView.setVisibility(VISIBLE);
                indicator.setTitle("");
                mProgressBar.setProgress(0);
                webView.reload();
                refreshView.setVisibility(VISIBLE);
            }
        };
        refreshButton.setOnClickListener(refresh);
        refreshView.setOnClickListener(refresh);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back arrow is shown only while the WebView has history to return to.
                indicator.getBackView().setVisibility(view.canGoBack() ? VISIBLE : GONE);
                String title = view.getTitle();
                // The page title is applied only while the error panel is hidden. After
                // onReceivedError has called setNetworkError, a later onPageFinished leaves the
                // title blank and the refresh view visible.
                if (!TextUtils.isEmpty(title)
                        && View.GONE == networkErrorLayout.getVisibility()) {
                    indicator.setTitle(title);
                    indicator.getRefreshView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PGLog.d("onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
                setNetworkError(errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar disappears. Any other value shows it at that value; for example,
                // 45 shows the bar at 45.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Package-private so that WebViewLayout's replacement client can reuse it. It blanks the
     * title, shows refresh, zeroes progress, hides the WebView and reveals the error panel.
     */
    void setNetworkError(int errorCode) {
        indicator.setTitle("");
        indicator.getRefreshView().setVisibility(View.VISIBLE);
        indicator.getProgressBar().setProgress(0);
        webView.setVisibility(View.GONE);
        // String.format turns the int error code into decimal text inside the brackets; for
        // example, -2 appears as 【-2】.
        networkErrorTips.setText(String.format("连接错误，请检查网络或联系客服【%s】", errorCode));
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    public WebIndicator getIndicator() {
        return indicator;
    }

    public View getNetworkErrorLayout() {
        return networkErrorLayout;
    }

    public TextView getNetworkErrorTips() {
        return networkErrorTips;
    }

    public View getRefreshButton() {
        return refreshButton;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnBackViewClickListener(View.OnClickListener listener){
        indicator.getBackView().setOnClickListener(listener);
    }
    public void setOnExitViewClickListener(View.OnClickListener listener){
        indicator.getExitButton().setOnClickListener(listener);
    }
}
