/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.beltador.gamelib.ui.webview.web;

public abstract class WebBase {
}
