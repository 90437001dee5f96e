/*
 * Gives a browser activity a script bridge object that can finish it or capture its window, plus
 * an image chooser whose result it routes to handleChooseImage. Subclasses answer the chooser and
 * the screenshot outcome.
 */
package com.beltador.gamelib.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.beltador.gamelib.utils.FileUtil;

/**
 * Base of the in-game browser (NativeWebviewActivity): the page's "PGJSBridge" object (close,
 * screenShot) and the image chooser whose result goes to handleChooseImage.
 */
public abstract class AbsWebviewActivity extends Activity {

    protected static final int REQUEST_CHOOSE_IMAGE = 0x101;

    protected final Object mJSBridge = new JSBridge();

    /**
     * The chooser's answer (null data when cancelled).
     */
    public abstract void handleChooseImage(int requestCode, int resultCode, Intent intent);

    /**
     * Tells the page whether the screenshot was saved to FileUtil.SHARE_PATH.
     */
    public abstract void screenShotCB(boolean success);

    protected void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is passed on; results of other requests stop at super.
        if (requestCode == REQUEST_CHOOSE_IMAGE) {
            handleChooseImage(requestCode, resultCode, data);
        }
    }

    protected class JSBridge {

        @JavascriptInterface
        public void close() {
            // Bridge methods run on a WebView background thread, so finish is posted to the UI
            // thread.
            runOnUiThread(AbsWebviewActivity.this::finish);
        }

        @JavascriptInterface
        public void screenShot() {
            runOnUiThread(() -> {
                View view = getWindow().getDecorView();
                // The decor view is drawn into a bitmap of its current size on the UI thread.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // Saving runs on a new thread, so screenShotCB is called there, not on the UI
                // thread.
                new Thread(() -> screenShotCB(FileUtil.saveShareBitmap(bitmap))).start();
            });
        }
    }
}
