package com.dalmeto.webcontainer.depend

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.utils.Results

interface ISendToGame {
    /** Hands a route result (url, json) to the game; an empty one is a plain success (as webview/closed). */
    fun send(url: String, params: String) {
        if (params.isEmpty()) DALREMEX.getInstance().sendCB2Unity(url, Results.success())
        else DALREMEX.getInstance().sendCB2Unity(url, params)
    }
}
