package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

/**
 * 分享面板资源数据
 */
class PanelResource{
    /**
     * 分享信息参数
     */
    @SerializedName("share_params")
    var shareParams: List<XShareData>? = null

    /**
     * 二维码连接
     */
    @SerializedName("qr_code_url")
    var qrCodeUrl: String = ""

    /**
     * 面板背景图
     */
    @SerializedName("panel_background_pic")
    var panelBackgroundPic: String = ""

    /**
     * 分享内容的背景图
     */
    @SerializedName("share_background_pic")
    var shareBackgroundPic: String = ""

    /**
     * 复制链接
     */
    @SerializedName("clipboard_code")
    var clipboardCode: String = ""

    /**
     * 个人信息配置
     */
    @SerializedName("individual_info")
    var individualInfo: IndividualInfo? = null
}
