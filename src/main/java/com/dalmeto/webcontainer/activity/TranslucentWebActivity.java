package com.dalmeto.webcontainer.activity;

/**
 * WebNewActivity over a see-through window (a url with bgColor; theme in the manifest).
 */
public class TranslucentWebActivity extends WebNewActivity {
}
