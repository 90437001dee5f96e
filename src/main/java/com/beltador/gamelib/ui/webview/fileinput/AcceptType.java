package com.beltador.gamelib.ui.webview.fileinput;

/**
 * What a page's file input accepts: images, or anything (NONE).
 */
public enum AcceptType {
    NONE,
    IMAGE
}
