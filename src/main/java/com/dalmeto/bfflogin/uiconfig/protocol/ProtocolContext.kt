/*
 * Builds the clickable agreement text for a login screen and styles the TextView and checkbox that
 * show it. Constructor defaults come from Protocols and BaseUiConfig. Locale data, the localized
 * resource accessor and the default factory are resolved lazily on first use. buildProtocol asks
 * the factory for the protocol list and wraps each protocol with the link builder, and
 * setToTextView applies the colours and link handling.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.dalmeto.bfflogin.uiconfig.BaseUiConfig
import com.dalmeto.bfflogin.uiconfig.Protocols
import com.dalmeto.bfflogin.uiconfig.R
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.i18n.localize

/**
 * Constructor values are fixed at creation except entity, which the checkbox and colour methods
 * read again on every call.
 */
open class ProtocolContext (
    context: Context = Apps.getApplication(),
    val isOversea: Boolean = Protocols.oversea,
    val needBrace: Boolean = true,
    val region: String? = Protocols.region,
    val countryIsoCode: String? = Protocols.countryIsoCode,
    val appId: String? = Protocols.appId,
    var entity: UiConfigEntity? = BaseUiConfig.DefaultConfigEntry) {

    /**
     * When set, replaces defaultFactory in getProtocols; it is read on each call, so it may be
     * assigned after construction.
     */
    var factory: ProtocolFactory? = null

    /**
     * Resolved once from isOversea, region and countryIsoCode on first access and never
     * recomputed.
     */
    val data by lazy { ProtocolL10n.findData(isOversea, region, countryIsoCode) }

    val localize by lazy { context.localize() }

    val defaultFactory by lazy { ProtocolFactory.newInstance(this) }

    open fun getProtocols(): List<ProtocolInfo> = (factory ?: defaultFactory).getProtocols(this)

    /**
     * 构造协议文本组件
     */
    open fun buildProtocol(
        prefix: CharSequence? = null,
        suffix: CharSequence? = null,
        connection: Array<CharSequence>? = null,
        builder: (ProtocolContext, ProtocolInfo) -> CharSequence = Protocols.DefaultLinkSpanBuilder
    ) : CharSequence {
        val result = SpannableStringBuilder()
        // 生成前缀
        result.append(prefix ?: localize.getString(R.string.pc_uiconfig_protocol_prefix))
        // 生成每个协议
        val protocols = getProtocols()
        // Oversea text defaults to a single connector, domestic text to two (global, then and); a
        // caller-supplied connection array replaces either default.
        val texts = if (isOversea) {
            connection ?: arrayOf<CharSequence>(localize.getString(R.string.pc_uiconfig_protocol_connector_global))
        } else {
            connection ?: arrayOf<CharSequence>(
                localize.getString(R.string.pc_uiconfig_protocol_connector_global),
                localize.getString(R.string.pc_uiconfig_protocol_connector_and)
            )
        }

        // zip stops at the shorter list, so every protocol appears only if createConnectors
        // returns at least protocols.size items; each link is followed by its connector.
        for ((protocolInfo, text) in protocols.zip(Protocols.createConnectors(texts, protocols.size))) {
            result.append(builder(this, protocolInfo))
            result.append(text)
        }
        // 添加结尾符
        result.append(suffix ?: localize.getString(R.string.pc_uiconfig_protocol_suffix))
        // 解决混排时的显示问题
        result.append('\u202A')
        return result
    }

    fun getCheckboxDrawable(): StateListDrawable {
        val entry = entity
        // The lambda supplies the bundled icon, oversea or domestic by isOversea; the !! throws if
        // getDrawable returns null.
        val checked = with(BaseUiConfig) { entry?.agreeIcon.drawableOr(localize) {
            if (isOversea) localize.getDrawable(R.drawable.pc_uiconfig_checked)!!
            else localize.getDrawable(R.drawable.pc_uiconfig_cn_checked)!!
        } }
        val unchecked = with(BaseUiConfig) { entry?.disagreeIcon.drawableOr(localize) {
            if (isOversea) localize.getDrawable(R.drawable.pc_uiconfig_unchecked)!!
            else localize.getDrawable(R.drawable.pc_uiconfig_cn_unchecked)!!
        } }
        // Activated views show the checked icon; the empty state set matches any state and serves
        // as the unchecked fallback.
        return BaseUiConfig.stateListDrawable(
            intArrayOf(android.R.attr.state_activated) to checked,
            intArrayOf() to unchecked
        )
    }

    /**
     * Falls back to opaque grey 0xFF999999 when tryGet gives null; protocolLinkColor follows the
     * same pattern with 0xFF333333.
     */
    open fun protocolCommonColor(): Int = Ktx.tryGet { Color.parseColor(entity?.protocolCommonColor) } ?: 0xFF999999.toInt()

    open fun protocolLinkColor(): Int = Ktx.tryGet { Color.parseColor(entity?.protocolColor) } ?: 0xFF333333.toInt()

    fun setToTextView(textView: TextView, text: CharSequence? = null) {
        textView.highlightColor = Color.TRANSPARENT //去除选中时效果
        textView.setTextColor(protocolCommonColor())   //前缀部分的颜色
        textView.text = text ?: buildProtocol()
        // LinkMovementMethod lets clickable spans in the text receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
