package com.beltador.gamelib.ui.webview.js;

/**
 * Shows, hides and closes whatever holds a web view (dialog, popup, toast, fragment, view).
 */
public interface WebWindowController {
    void show();

    void hide();

    void close();
}
