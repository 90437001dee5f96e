/*
 * Static shortcuts that read strings and text from the DALREMEX application's Resources, fetching
 * the application and its Resources again on every call.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.content.res.Resources;

import com.beltador.gamelib.DALREMEX;

/**
 * Static access to the DALREMEX application's resources. Every call needs the SDK application to be
 * set.
 */
public class Res {

    /**
     * Throwing stops instances from being made even when reflection reaches the private
     * constructor.
     */
    private Res() {
        throw new UnsupportedOperationException();
    }

    private static Context getContext(){
        return DALREMEX.getInstance().getApplication();
    }

    private static Resources getResources() {
        return Res.getContext().getResources();
    }


    public static String getString(int id){
        return Res.getResources().getString(id);
    }

    public static String getString(int id, Object... args){
        return Res.getResources().getString(id, args);
    }

    public static CharSequence getText(int id) {
        return Res.getResources().getText(id);
    }

    /**
     * Returns defaultValue instead of throwing when id is not found.
     */
    public static CharSequence getText(int id, CharSequence defaultValue) {
        return Res.getResources().getText(id, defaultValue);
    }

}
