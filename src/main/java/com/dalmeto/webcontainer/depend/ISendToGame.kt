package com.dalmeto.webcontainer.depend

import com.beltador.gamelib.DALREMEX

interface ISendToGame {
    /** Hands a route result (url, json) to the game. */
    fun send(url: String, params: String) {
        DALREMEX.getInstance().sendCB2Unity(url, params)
    }
}
