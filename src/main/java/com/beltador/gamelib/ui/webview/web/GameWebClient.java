/*
 * Acts as the single WebViewClient a WebView holds while letting any number of clients be plugged
 * in through its Collection methods, which forward to the held collection. A reflective check,
 * overrides, separates clients that supply their own handler for requests needing an answer from
 * clients that only inherit the base handler. This means an inherited base handler cannot answer
 * such a request alongside a real one. For boolean and response callbacks that no client answers,
 * the base WebViewClient result is returned.
 */
package com.beltador.gamelib.ui.webview.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Sends each WebViewClient callback to the held clients in order. Boolean and response callbacks
 * stop at the first true or non-null result, and void callbacks reach every client. The HTTP
 * auth, form resubmission, certificate error and client certificate requests reach only the
 * clients that override them, or the default handling once when none does.
 */
public class GameWebClient extends WebViewClient implements Collection<WebViewClient> {

    /**
     * The collection is held as given, not copied, so later changes made through the caller's
     * reference are seen by later callbacks. Its iteration order is the dispatch order.
     */
    private final Collection<WebViewClient> clients;

    public GameWebClient(Collection<WebViewClient> clients) {
        super();
        this.clients = clients;
    }

    /**
     * An ArrayList keeps insertion order and allows duplicates, so a client added twice receives
     * each callback twice.
     */
    public GameWebClient() {
        clients = new ArrayList<>();
    }

    /**
     * getMethod finds the public method by name and exact parameter types, searching superclasses.
     * The check reports whether the class declaring the version that would run is something other
     * than WebViewClient. For example, a subclass that overrides only onPageFinished yields false
     * for onReceivedSslError, because the lookup resolves to WebViewClient's own method. A missing
     * method counts as an override, so that client is still called.
     */
    private static boolean overrides(WebViewClient client, String name, Class<?>... types) {
        try {
            return client.getClass().getMethod(name, types).getDeclaringClass() != WebViewClient.class;
        } catch (NoSuchMethodException e) {
            return true;
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        for (WebViewClient client : clients) {
            client.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @RequiresApi(api = 23)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        for (WebViewClient client : clients) {
            client.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (WebViewClient client : clients) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (WebViewClient client : clients) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        for (WebViewClient client : clients) {
            client.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        boolean handled = false;
        for (WebViewClient client : clients) {
            // Clients that merely inherit the base handler are skipped. Every overriding client is
            // called in order with the same handler, and the base handler runs only when none was
            // found, including when the collection is empty.
            if (!overrides(client, "onReceivedHttpAuthRequest", WebView.class, HttpAuthHandler.class, String.class, String.class)) continue;
            client.onReceivedHttpAuthRequest(view, handler, host, realm);
            handled = true;
        }
        if (!handled) super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        boolean handled = false;
        for (WebViewClient client : clients) {
            // Same override check as the auth request: each overriding client receives both
            // messages, and the base version runs only when no client overrides.
            if (!overrides(client, "onFormResubmission", WebView.class, Message.class, Message.class)) continue;
            client.onFormResubmission(view, dontResend, resend);
            handled = true;
        }
        if (!handled) super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    @RequiresApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        for (WebViewClient client : clients) {
            client.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        for (WebViewClient client : clients) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        for (WebViewClient client : clients) {
            client.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stops at the first client returning true, meaning it took over the navigation; otherwise
        // the base class decides.
        for (WebViewClient client : clients) {
            if (client.shouldOverrideUrlLoading(view, url)) return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @RequiresApi(24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        for (WebViewClient client : clients) {
            if (client.shouldOverrideUrlLoading(view, request)) return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        boolean handled = false;
        for (WebViewClient client : clients) {
            // Each overriding client gets the shared handler to proceed or cancel. A client
            // inheriting the default would cancel the request, which is why such clients are
            // skipped rather than called.
            if (!overrides(client, "onReceivedSslError", WebView.class, SslErrorHandler.class, SslError.class)) continue;
            client.onReceivedSslError(view, handler, error);
            handled = true;
        }
        if (!handled) super.onReceivedSslError(view, handler, error);
    }

    @Override
    @RequiresApi(23)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        for (WebViewClient client : clients) {
            client.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The first non-null response is served and later clients never see the request. This
        // callback can run off the UI thread, so the clients are called on that same thread.
        for (WebViewClient client : clients) {
            WebResourceResponse response = client.shouldInterceptRequest(view, request);
            if (response != null) return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        for (WebViewClient client : clients) {
            WebResourceResponse response = client.shouldInterceptRequest(view, url);
            if (response != null) return response;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        for (WebViewClient client : clients) {
            client.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        for (WebViewClient client : clients) {
            client.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        boolean handled = false;
        for (WebViewClient client : clients) {
            // Same pattern for client certificate requests: with no overriding client, the base
            // handling answers the request.
            if (!overrides(client, "onReceivedClientCertRequest", WebView.class, ClientCertRequest.class)) continue;
            client.onReceivedClientCertRequest(view, request);
            handled = true;
        }
        if (!handled) super.onReceivedClientCertRequest(view, request);
    }

    @Override
    @RequiresApi(26)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // A client returning true claims the renderer loss as handled and the rest are skipped;
        // otherwise the base result is returned.
        for (WebViewClient client : clients) {
            if (client.onRenderProcessGone(view, detail))
                return true;
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    @RequiresApi(27)
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        for (WebViewClient client : clients) {
            // Every client receives the same callback, so more than one may answer it.
            client.onSafeBrowsingHit(view, request, threatType, callback);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        for (WebViewClient client : clients) {
            client.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // The first true keeps the key event from the WebView; otherwise the base class decides.
        for (WebViewClient client : clients) {
            if (client.shouldOverrideKeyEvent(view, event)) return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * The Collection methods from here on forward unchanged to the held collection, so their
     * handling of null, duplicates and order is that collection's.
     */
    @Override
    public int size() {
        return clients.size();
    }

    @Override
    public boolean isEmpty() {
        return clients.isEmpty();
    }

    @Override
    public boolean contains(@Nullable Object o) {
        return clients.contains(o);
    }

    @NonNull
    @Override
    public Iterator<WebViewClient> iterator() {
        return clients.iterator();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return clients.toArray();
    }

    @NonNull
    @Override
    public <T> T[] toArray(@NonNull T[] ts) {
        return clients.toArray(ts);
    }

    @Override
    public boolean add(WebViewClient webViewClient) {
        return clients.add(webViewClient);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        return clients.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        return clients.containsAll(collection);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends WebViewClient> collection) {
        return clients.addAll(collection);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection) {
        return clients.retainAll(collection);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        return clients.removeAll(collection);
    }

    @Override
    public void clear() {
        clients.clear();
    }
}
