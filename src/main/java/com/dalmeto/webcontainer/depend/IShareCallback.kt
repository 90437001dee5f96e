/*
 * Share result callbacks; onFailed's message defaults to empty.
 */
package com.dalmeto.webcontainer.depend

interface IShareCallback {
    fun onSuccess(result: String)
    fun onFailed(msg: String = "")
}
