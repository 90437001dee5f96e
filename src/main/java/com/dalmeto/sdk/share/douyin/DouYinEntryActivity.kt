/*
 * Receives the result of a Douyin share, hands the launching intent to the Douyin open API, and
 * passes the outcome to DouyinShare.callback. handleIntent then calls onResp or onErrorIntent, and
 * each of these ends by finishing the activity.
 */
package com.dalmeto.sdk.share.douyin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.dalremex.share.core.inter.IPluginShareCallBack

internal class DouYinEntryActivity : Activity(), IApiEventHandler {

    /**
     * API
     */
    private var douYinOpenApi: DouYinOpenApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        douYinOpenApi = DouYinOpenApiFactory.create(this)

        // The API must be created first, since handleIntent uses it to parse the intent and call
        // back into this activity.
        douYinOpenApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // A null response counts as a failure, and every failure reports code -1 rather than
        // resp.errorCode.
        if (resp != null && resp.isSuccess) {
            //分享成功
            DouyinShare.callback?.onShareSuccess(
                resp.errorCode,
                resp.errorMsg
            )
        } else {
            //分享失败
            DouyinShare.callback?.onShareFailed(
                -1,
                resp?.errorMsg
            )
        }
        finish()
    }

    override fun onErrorIntent(intent: Intent?) {
        this.finish()
    }

}
