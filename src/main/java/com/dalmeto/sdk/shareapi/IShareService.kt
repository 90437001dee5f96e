/*
 * Service contract that starts a share from JSON and reports through IShareCallback.
 */
package com.dalmeto.sdk.shareapi

import com.dalmeto.sdk.core.service.XService

interface IShareService : XService {
    // 分享入口
    fun webShare(shareDataJsonString: String, callback: IShareCallback)
}
