/*
 * Fans WebChromeClient callbacks out to an ordered collection of chrome clients and is itself that
 * collection: its Collection methods forward to the held one. Void callbacks other than the
 * permission request reach every client in iteration order. Boolean callbacks stop at the first
 * client that returns true, and getters stop at the first non-null result. When no client answers,
 * some fall back to the base WebChromeClient and others return false. Permission requests go
 * through a reflective dispatchPermissionRequest lookup on each client and are denied when none
 * claims them.
 */
package com.beltador.gamelib.ui.webview.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GameWebChromeClient extends WebChromeClient implements Collection<WebChromeClient> {

    /**
     * The collection is held as given, not copied, so later changes made through the caller's
     * reference are seen by every later callback, and its iteration order is the call order.
     */
    private final Collection<WebChromeClient> clients;

    public GameWebChromeClient(Collection<WebChromeClient> clients) {
        this.clients = clients;
    }

    /**
     * An ArrayList keeps insertion order and allows duplicates, so a client added twice receives
     * each callback twice.
     */
    public GameWebChromeClient() {
        clients = new ArrayList<>();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Stops at the first client that reports the message as consumed, and later clients never
        // see it. With no clients, or none consuming it, false is returned as the base class does.
        for (WebChromeClient client : clients) {
            if (client.onConsoleMessage(consoleMessage)) return true;
        }
        return false;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        for (WebChromeClient client : clients) {
            client.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // Every client receives the same view and callback even after an earlier one has shown it,
        // because this callback has no return value to signal handling.
        for (WebChromeClient client : clients) {
            client.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        for (WebChromeClient client : clients) {
            client.onShowCustomView(view, callback);
        }
    }

    @Override
    @Nullable
    public Bitmap getDefaultVideoPoster() {
        // The first non-null poster wins and later clients are not asked. The result is null when
        // the collection is empty or no client supplies one.
        for (WebChromeClient client : clients) {
            Bitmap video = client.getDefaultVideoPoster();
            if (video != null) return video;
        }
        return null;
    }

    @Override
    @Nullable
    public View getVideoLoadingProgressView() {
        for (WebChromeClient client : clients) {
            View video = client.getVideoLoadingProgressView();
            if (video != null) return video;
        }
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The same callback is handed to each client, so with several clients it may be invoked
        // more than once.
        for (WebChromeClient client : clients) {
            client.getVisitedHistory(callback);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A client returning true takes charge of resultMsg and ends the loop. Otherwise the base
        // class decides.
        for (WebChromeClient client: clients) {
            if (client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        for (WebChromeClient client : clients) {
            client.onCloseWindow(window);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        for (WebChromeClient client : clients) {
            client.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        for (WebChromeClient client : clients) {
            client.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        for (WebChromeClient client : clients) {
            client.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        for (WebChromeClient client : clients) {
            client.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // onJsBeforeUnload and onJsTimeout return false when no client handles them. Alert,
        // confirm and prompt instead fall back to the base class, so the WebView's default
        // handling applies.
        for (WebChromeClient client : clients) {
            if (client.onJsAlert(view, url, message, result)) return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : clients) {
            if (client.onJsBeforeUnload(view, url, message, result)) return true;
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : clients) {
            if (client.onJsConfirm(view, url, message, result)) return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        for (WebChromeClient client : clients) {
            if (client.onJsPrompt(view, url, message, defaultValue, result)) return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        for (WebChromeClient client : clients) {
            if (client.onJsTimeout()) return true;
        }
        return false;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // A client's own onPermissionRequest is never called here. Instead, a method named
        // dispatchPermissionRequest that takes a PermissionRequest is looked up on the client's
        // runtime class. getDeclaredMethod sees only methods declared in that exact class, not
        // inherited ones, but it does find private ones, hence setAccessible.
        for (WebChromeClient client : clients) {
            try {
                Method method = client.getClass().getDeclaredMethod(
                        "dispatchPermissionRequest", PermissionRequest.class);
                method.setAccessible(true);
                // The result goes through String.valueOf and then parseBoolean. Only a result
                // reading "true", ignoring case, stops the loop; false, null or any other value
                // moves on to the next client.
                boolean handle = Boolean.parseBoolean(String.valueOf(method.invoke(client, request)));
                if (handle) return;
            } catch (NoSuchMethodException e) {
                // A client without the method is logged and skipped, not treated as having handled
                // the request.
                PGLog.w("override default behavior in \"public boolean dispatchPermissionRequest(PermissionRequest request)\" \n" + e);
            } catch (Exception e) {
                PGLog.w(e);
            }
        }
        // Reached when the collection is empty or no client returned true. The request then goes
        // to this object's own dispatchPermissionRequest.
        dispatchPermissionRequest(request);
    }

    /**
     * The fallback for unclaimed requests denies them, logs any exception from deny, and returns
     * true in every case. Its name and parameter match the reflective lookup, so a client whose
     * class is exactly GameWebChromeClient is found by it and denies the request itself.
     */
    public boolean dispatchPermissionRequest(PermissionRequest request) {
        try {
            request.deny();
        } catch (Exception e) {
            PGLog.w(e);
        }
        return true;
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        for (WebChromeClient client : clients) {
            client.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        for (WebChromeClient client : clients) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        for (WebChromeClient client : clients) {
            client.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        for (WebChromeClient client : clients) {
            client.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebChromeClient client : clients) {
            client.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        for (WebChromeClient client : clients) {
            client.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        for (WebChromeClient client : clients) {
            client.onRequestFocus(view);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        for (WebChromeClient client : clients) {
            // The first client returning true takes charge of filePathCallback and ends the loop.
            // With none, false is returned and no client's chooser is used.
            if (client.onShowFileChooser(webView, filePathCallback, fileChooserParams)) return true;
        }
        return false;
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
    public Iterator<WebChromeClient> iterator() {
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
    public boolean add(WebChromeClient webChromeClient) {
        return clients.add(webChromeClient);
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
    public boolean addAll(@NonNull Collection<? extends WebChromeClient> collection) {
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
