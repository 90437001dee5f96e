package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

/** A text in one language. */
class DynamicText {
    var lang: String = ""
    var text: String = ""
}

/** A list of images for one language. */
class MultiImageList {
    var lang: String = ""
    var text: List<String> = listOf()
}

/** The player shown on the share panel. */
class IndividualInfo {
    var avatar: String = ""
    var nickname: String = ""
    var id: String = ""
}

/** One resource entry (a scene's share/follow strategy) from the operations resource API. */
class MediaControlData {
    @JvmField
    var sceneCode: String = ""
    @JvmField
    var aCode: String? = null
    @JvmField
    var entry_code: String? = null
    @JvmField
    var entry_strategy_id: Int = 0
    /** The strategy as JSON text, parsed into [StrategyContent]. */
    @JvmField
    var strategy_content: String? = null
}

class MediaControlResponse {
    @JvmField
    var list: List<MediaControlData> = listOf()
}

class StrategyContent {
    @SerializedName("template_code")
    var templateCode: String? = null
    @SerializedName("dynamic_params")
    var dynamicParams: List<DynamicParam>? = null
    @SerializedName("panel_background_pic")
    var panelBackgroundPic: List<DynamicText>? = null
    @SerializedName("share_background_pic")
    var shareBackgroundPic: List<DynamicText>? = null
    @SerializedName("sensitive_text")
    var sensitiveText: List<DynamicText>? = null
    @SerializedName("sensitive_visible")
    var sensitiveVisible: Int = 1
    @SerializedName("show_save_pic")
    var showSavePic: Int = 0
    @JvmField
    @SerializedName("social_media_content")
    var socialMediaContent: List<SocialMediaContent> = listOf()

    /** An element placed on the panel (logo, QR code, avatar, nickname, role id). */
    class DynamicParam {
        var name: String = ""
        var value: List<DynamicText>? = null
        var width: Int = 0
        var height: Int = 0
        var sensitive: Int = 0
        @SerializedName("text_color")
        var textColor: String = ""
        @SerializedName("text_size")
        var textSize: Int = 10
    }
}

/** A channel of a strategy: what to share on it or which page to open. */
class SocialMediaContent {
    @JvmField
    @SerializedName("media_channel")
    var mediaChannel: String = ""
    @JvmField
    @SerializedName("interaction_type")
    var interactionType: String = ""
    @JvmField
    @SerializedName("interaction_param_type")
    var interactionParamType: String = ""
    var image: List<DynamicText>? = null
    @JvmField
    @SerializedName("interaction_params")
    var interactionParams: InteractionParams = InteractionParams()

    class InteractionParams {
        @JvmField
        @SerializedName("active_url")
        var activeUrl: ActiveUrl? = null
        @SerializedName("share_data")
        var shareData: MultiLanguageShareData? = null
    }

    class ActiveUrl {
        @JvmField
        @SerializedName("active_schema_url")
        var activeSchemaUrl: String? = null
        @JvmField
        @SerializedName("active_deep_link")
        var activeDeepLink: String? = null
    }
}

/** Share data of a strategy, each text given per language. */
class MultiLanguageShareData {
    var type: Int = 0
    var shareId: Int = 0
    var isWebShare: Boolean = false
    var handleId: String? = null
    var mediaChannel: String? = null
    var sceneCode: String? = null
    var superTopic: List<DynamicText>? = null
    var superSection: List<DynamicText>? = null
    var imageList: List<MultiImageList>? = null
    var text: List<DynamicText>? = null
    var title: List<DynamicText>? = null
    var description: List<DynamicText>? = null
    var webUrl: List<DynamicText>? = null
    var thumbImageUrl: List<DynamicText>? = null
    var picturePath: List<DynamicText>? = null
}

/** What the game passes to papersdk://api/share/panel. */
class SharePanelData {
    var sceneCode: String? = null
    var shareData: XShareData? = null
    var panelResource: PanelResource? = null
}
