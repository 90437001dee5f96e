/*
 * Handles the game-language router API and passes every other API to SimpleRouter. The
 * languageType parameter is checked against LOCAL_MAP and applied to the current activity. The
 * callback then gets ret 0, or ret -4 with a message for an unknown type.
 */
package com.dalmeto.sdk.multilanguage.service

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.multilanguage.LOCAL_MAP
import com.dalmeto.sdk.multilanguage.LOCAL_SYSTEM
import com.dalmeto.sdk.multilanguage.setLanguage
import com.dalmeto.sdk.util.Apps

class LanguageRouter : SimpleRouter() {
    companion object {
        const val GAME_LANGUAGE = "papersdk://api/game/language"
    }
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        return if (request.api == GAME_LANGUAGE) {
            // A missing or non-Int parameter becomes LOCAL_SYSTEM, which is a key in LOCAL_MAP and
            // so selects the system locale.
            val languageType = request.params["languageType"] as? Int ?: LOCAL_SYSTEM
            if (LOCAL_MAP.containsKey(languageType)) {
                setLanguage(Apps.getActivity(), languageType)
                callback.onResponse(RouterResponse.Builder()
                    .request(request)
                    .ret(0)
                    .build())

            } else {
                callback.onResponse(RouterResponse.Builder()
                    .request(request)
                    .msg("languageType not support")
                    .ret(-4)
                    .build())
            }
            // The request counts as handled even when the type was rejected.
            true
        } else {
            super.accept(request, callback)
        }
    }
}
