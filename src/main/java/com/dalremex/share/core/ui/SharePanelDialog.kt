/*
 * Builds a full-screen share dialog whose layout, images, texts and share channels come from a
 * strategy looked up by scene code. onCreate picks a template layout, binds its views and then
 * runs the config steps in a fixed order: background paths and sizes, then the visible card's
 * dynamic elements (which also compute qrUrl), then an exportable copy of the card added behind
 * the visible one, then the share icons and player-info text. Views that the strategy flags as
 * sensitive go into sensitiveViewList, so the checkbox can hide or show them together, and that
 * also changes what gets captured. A share click draws panelRootView into a bitmap, may write it
 * to SHARE_PATH_STORAGE, and passes the data to XUniShareSDK.share, whose callback dismisses the
 * dialog. Expose and close events are tracked with EchoTracker.
 */
package com.dalremex.share.core.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.beltador.gamelib.ui.view.RoundCorner
import com.dalremex.share.core.XUniShareSDK
import com.dalremex.share.core.data.ShareDataSource
import com.dalremex.share.core.model.DynamicText
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.MultiImageList
import com.dalremex.share.core.model.MultiLanguageShareData
import com.dalremex.share.core.model.SharePanelData
import com.dalremex.share.core.model.StrategyContent
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.LANGUAGE_MAP
import com.dalremex.share.core.util.SHARE_PATH_STORAGE
import com.dalremex.share.core.util.ShareTypeUtils
import com.dalremex.share.core.util.ToolUtil
import com.dalremex.share.core.util.configScaledSize
import com.dalremex.share.core.util.configSize
import com.dalremex.share.core.util.dpInt
import com.dalremex.share.core.util.getFormatColor
import com.dalremex.share.core.util.getScreenSize
import com.dalremex.share.core.util.isPad
import com.dalremex.share.core.util.saveImageToGallery
import com.dalremex.share.core.util.showCustomWindowToast
import com.dalmeto.android.echotracker.api.EchoTracker
import com.dalmeto.android.echotracker.api.params.TrackParams
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService
import com.dalmeto.sdk.psdksharemanager.R
import com.dalmeto.sdk.qrcode.QrUtils
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.persis.XPref
import com.dalmeto.sdk.util.ui.UiAdapt

import java.io.File
import java.util.LinkedHashMap
import java.util.Locale

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 分享面板
 */
@SuppressLint("InflateParams")
class SharePanelDialog(
    context: Context,
    private val sharePanelData: SharePanelData?
) : Dialog(UiAdapt.adapt(context, 390), R.style.FullScreenDialogStyle) {

    /**
     * Parsed from mediaControlData in onCreate. It is null when there is no strategy JSON, so
     * every read is null-safe and the template falls back to PANEL_TEMPLATE_2.
     */
    private var strategyContent: StrategyContent? = null
    /**
     * Supplies aCode, which is appended to share and QR URLs, and the entry IDs sent in both
     * tracking events.
     */
    private var mediaControlData: MediaControlData? = null

    //分享模版布局
    private var panelRootView: View? = null

    //分享模版背景
    private lateinit var ivPanelBackground: ImageView

    //不带二维码模版，头像背景
    private var avatarbg: ImageView? = null

    //不带二维码模版，头像气泡
    private var avatar: RoundCorner? = null

    //不带二维码模版，游戏大背景
    private lateinit var ivShareBackground: ImageView

    //不带二维码模版，官方logo
    private lateinit var ivLogo: ImageView

    //不带二维码模版，游戏角色名
    private var tvRoleName: TextView? = null

    //不带二维码模版，游戏角色id
    private var tvRoleId: TextView? = null

    //不带二维码模版，游戏角色头像
    private var ivAvatar: ImageView? = null

    //不带二维码模版，用户信息背景
    private var userInfoShadow: View? = null

    //不带二维码模版，游戏角色头像容器
    private var avatarContainer: View? = null

    //关闭
    private lateinit var ivClose: ImageView

    //勾选框
    private lateinit var ivCheckBox: ImageView

    //分享卡片图标容器
    private lateinit var shareIconContainer: ViewGroup

    //分享图片根布局
    private lateinit var shareContainer: View

    /**
     * QR image on the exportable card. A bitmap is set only when qrUrl is non-empty at the moment
     * configDynamicElementsOut runs.
     */
    private var ivQrCodeOut: ImageView? = null

    //底部二维码容器
    private var ivQrCodeOutContainer: View? = null

    //带二维码模版，底部分享图
    private var ivShareBackgroundOut: ImageView? = null

    //分享图边框
    private lateinit var shareBorderView: View

    //带二维码模版，logo
    private var ivLogoOut: ImageView? = null

    //logo容器
    private var logoContainer: View? = null

    //带二维码模版，游戏角色名
    private var tvRoleNameOut: TextView? = null

    //带二维码模版，游戏角色id
    private var tvRoleIdOut: TextView? = null

    //带二维码模版，游戏角色头像
    private var ivAvatarOut: ImageView? = null

    //带二维码模版，游戏角色头像容器
    private var avatarContainerOut: View? = null

    //带二维码模版，游戏角色头像背景
    private var avatarbgOut: ImageView? = null

    //带二维码模版，游戏角色头像气泡
    private var avatarOut: RoundCorner? = null

    //带二维码模版，用户信息背景
    private var userInfoShadowOut: View? = null

    //带二维码模版，用户信息容器
    private var userInfoTextContainerOut: View? = null

    //GIF 背景
    private var ivGifBackground: ImageView? = null

    //包裹分享卡片内容的容器
    private lateinit var sharePanelRoot: ViewGroup

    //分享卡片出现时间
    private var exposeTime = 0L

    //二维码链接
    private var qrUrl = ""

    //防重复点击
    private var isSavingPicture: Boolean = false

    //分享图宽度是否超出屏幕(目前只处理了宽度大于屏幕的情况)
    private var isWidthBeyondScreen: Boolean = false

    // 玩家信息提示文本
    private lateinit var tvPlayerInfo: TextView

    // 玩家信息容器
    private lateinit var playerInfoContainer: ViewGroup

    //分享图背景路径
    private var shareBackgroundPath: String = ""

    //分享面板背景路径
    private var sharePanelBackgroundPath: String = ""

    // 敏感区域集合
    private val sensitiveViewList = mutableListOf<View>()

    /**
     * The steps run in a set order: the template's setContentView must come before every
     * findViewById. configBackground fills shareBackgroundPath before configSharePictureView reads
     * it. configDynamicElements sets qrUrl before configOutViews encodes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing panel data or scene code becomes an empty key for the media-control lookup.
        val sceneCode = sharePanelData?.sceneCode ?: ""
        mediaControlData = ShareDataSource.getMediaControlData(sceneCode)
        val gson = Gson()
        // Gson returns null for a null JSON string, so a scene without strategy_content leaves
        // strategyContent null and every later step falls back to its defaults.
        strategyContent = gson.fromJson(mediaControlData?.strategy_content, StrategyContent::class.java)
        // Window flags are applied before the content view is set. fullScreen returns quietly if
        // the dialog has no window.
        fullScreen()
        // Calls setContentView. Every lateinit view below must exist in the chosen layout, or
        // findViewById leaves it unusable.
        chooseTemplate()
        // 找到各个视图
        ivClose = findViewById(R.id.iv_close)
        ivShareBackground = findViewById(R.id.iv_share_background)
        ivPanelBackground = findViewById(R.id.iv_panel_background)
        ivAvatar = findViewById(R.id.iv_avatar)
        ivCheckBox = findViewById(R.id.cb_share_panel)
        shareIconContainer = findViewById(R.id.share_icon_container)
        shareContainer = findViewById(R.id.share_container)
        sharePanelRoot = findViewById(R.id.share_panel_root)
        ivLogo = findViewById(R.id.iv_logo)
        tvRoleName = findViewById(R.id.tv_role_name)
        tvRoleId = findViewById(R.id.tv_role_id)
        tvPlayerInfo = findViewById(R.id.tv_player_info)
        avatarContainer = findViewById(R.id.share_panel_avatar_container)
        avatarbg = findViewById(R.id.bg_share_panel_avatar)
        avatar = findViewById(R.id.share_panel_avatar)
        shareBorderView = findViewById(R.id.iv_share_background_border)
        ivGifBackground = findViewById(R.id.iv_gif_background)
        playerInfoContainer = findViewById(R.id.player_info_container)
        userInfoShadow = findViewById(R.id.user_info_shadow_bg)

        // 设置关闭按钮图片和点击事件
        ivClose.setImageResource(R.drawable.pppc_panel_close)
        // Sends the cancel callback first and then dismisses. Dismissing detaches the window, and
        // onDetachedFromWindow sends the close log.
        ivClose.setOnClickListener {
            XUniShareSDK.sendCancelCallback(true) // 发送取消事件
            dismiss()
        }

        // 调整关闭按钮的边距和尺寸
        val closeParams = ivClose.layoutParams as? RelativeLayout.LayoutParams
        closeParams?.let {
            // Example: a phone 1080 px wide gets a 40 dp square and a marginEnd of 1080 × 0.06 =
            // 64 px. A pad 2000 px wide gets 2000 × 0.05 = 100 px and a margin of 2000 × 0.033 =
            // 66 px.
            val screenWidth = getScreenSize(context)[0].toDouble()
            val marginRatio = if (isPad()) 0.033 else 0.06
            val size = if (isPad()) (screenWidth * 0.05).toInt() else dpInt(40, context)
            it.marginEnd = (screenWidth * marginRatio).toInt()
            it.width = size
            it.height = size
            ivClose.layoutParams = it
        }

        // 设置复选框默认选中并添加点击事件
        ivCheckBox.isSelected = true
        // The checkbox starts selected, so every sensitive view starts visible. Each tap flips the
        // state and applies it to the whole sensitive list.
        ivCheckBox.setOnClickListener {
            ivCheckBox.isSelected = !ivCheckBox.isSelected
            showOrHideSensitiveViews(isSelected = ivCheckBox.isSelected)
        }

        // configBackground must run first: it resolves shareBackgroundPath and
        // sharePanelBackgroundPath, which the picture view and the share clicks depend on.
        configBackground()
        configDynamicElements()
        // Needs qrUrl from configDynamicElements on the line above. On the local-file branch the
        // exportable card is built right away. On the URL branch it is built only after Glide
        // delivers the bitmap.
        configSharePictureView()
        configShareIcons()
        configPanelElements()
        // Runs last so that exposeTime marks the moment the panel is fully configured.
        sendShowPanelLog()
    }

    /**
     * 选择模板
     * 根据模板编号调用不同的应用模板方法
     *
     */
    private fun chooseTemplate() {
        // A null or unknown template code uses template 2. configSharePictureView keeps the same
        // mapping for its card layout.
        when (strategyContent?.templateCode) {
            PANEL_TEMPLATE_1 -> applyTemplate1()
            PANEL_TEMPLATE_2 -> applyTemplate2()
            PANEL_TEMPLATE_3 -> applyTemplate3()
            else -> applyTemplate2()
        }
    }

    /**
     * 配置分享图片视图
     *
     * 该函数根据不同的模板布局加载分享图片，并进行相应的配置和布局调整
     */
    private fun configSharePictureView() {
        // 根据模板编号选择相应的布局
        val layout = when (strategyContent?.templateCode) {
            // Each panel template has its own exportable card layout, with the same template-2
            // fallback as chooseTemplate.
            PANEL_TEMPLATE_1 -> R.layout.layout_share_pic
            PANEL_TEMPLATE_2 -> R.layout.layout_share_pic_2
            PANEL_TEMPLATE_3 -> R.layout.layout_share_pic_3
            else -> R.layout.layout_share_pic_2
        }

        // 如果 shareBackgroundPath 是 URL，则使用 Glide 加载图片
        if (shareBackgroundPath.startsWith("http")) {
            // Loads only to learn the bitmap's size. Until onResourceReady runs, panelRootView
            // stays null and the save and share captures do nothing.
            Glide.with(context)
                .asBitmap()
                .load(shareBackgroundPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Example with a 2400 px screen height: a 1000×3000 image gives
                        // resizeScale 0.8, a 2400 px height and an 800 px width, so scale = 1.0.
                        // An 800×1200 image is not resized, so scale = 1200 / 2400 = 0.5.
                        var imageHeight = resource.height
                        var resizeScale = 1f

                        // 如果图片高度超过屏幕高度，则计算缩放比例并调整图片大小
                        if (imageHeight > getScreenSize(context)[1]) {
                            resizeScale = getScreenSize(context)[1] / imageHeight.toFloat()
                            imageHeight = getScreenSize(context)[1]
                        }
                        // The width shrinks by the same factor as the height, so the aspect ratio
                        // is kept.
                        val imageWidth = (resource.width * resizeScale).toInt()

                        // 计算图片高度与屏幕高度的比例
                        val scale = imageHeight / getScreenSize(context)[1].toFloat()

                        // 将图片放置在 FrameLayout 中
                        val fContainer = FrameLayout(context)
                        // The container gets the image's pixel size, which becomes the exact size
                        // of the captured bitmap later.
                        fContainer.layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
                        // With attachToRoot set to true, inflate returns the root passed in, so
                        // panelRootView is fContainer itself. The capture therefore includes the
                        // container at this size.
                        panelRootView = LayoutInflater.from(context).inflate(layout, fContainer, true)
                        // Index 0 makes it the first child, so it is drawn beneath the visible
                        // panel content added from the template.
                        sharePanelRoot.addView(fContainer, 0)

                        // 配置带二维码模版的视图
                        configOutViews(scale)
                    }

                    // Nothing to release: the bitmap is used only for its dimensions.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            // 如果 shareBackgroundPath 不是 URL，则直接解码图片文件
            val options = BitmapFactory.Options()
            // Reads only the width and height without allocating pixels. The remaining steps
            // repeat the URL branch's size math, but synchronously.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(shareBackgroundPath, options)

            // Same sizing rule as the URL branch: the height is capped at the screen height and
            // the width is scaled to match.
            val fContainer = FrameLayout(context)
            var imageHeight = options.outHeight
            var resizeScale = 1f

            // 如果图片高度超过屏幕高度，则计算缩放比例并调整图片大小
            if (imageHeight > getScreenSize(context)[1]) {
                resizeScale = (getScreenSize(context)[1] / imageHeight.toFloat())
                imageHeight = getScreenSize(context)[1]
            }
            val imageWidth = (options.outWidth * resizeScale).toInt()

            // 计算图片高度与屏幕高度的比例
            val scale = imageHeight / getScreenSize(context)[1].toFloat()

            // 将图片放置在 FrameLayout 中
            fContainer.layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
            // As on the URL branch, panelRootView becomes the FrameLayout that wraps the inflated
            // card.
            panelRootView = LayoutInflater.from(context).inflate(layout, fContainer, true)
            sharePanelRoot.addView(fContainer, 0)

            // 配置带二维码模版的视图
            configOutViews(scale)
        }
    }

    /**
     * 配置带二维码模版的视图。
     *
     * 该函数根据不同的模板布局初始化视图，并加载相应的图片，还有配置视图大小和布局
     *
     * @param scale 缩放因子，用于调整视图大小。
     */
    private fun configOutViews(scale: Float) {
        // 导出版本中的内容初始化
        ivLogoOut = panelRootView?.findViewById(R.id.iv_logo_out)
        // These lookups run against the exportable card. An id missing from a template leaves its
        // field null, and every later use checks for that.
        ivAvatarOut = panelRootView?.findViewById(R.id.iv_avatar_out)
        tvRoleNameOut = panelRootView?.findViewById(R.id.tv_role_name_out)
        tvRoleIdOut = panelRootView?.findViewById(R.id.tv_role_id_out)
        ivQrCodeOut = panelRootView?.findViewById(R.id.iv_qr_code_out)
        ivQrCodeOutContainer = panelRootView?.findViewById(R.id.iv_qr_code_container_out)
        ivShareBackgroundOut = panelRootView?.findViewById(R.id.iv_share_background_out)
        avatarContainerOut = panelRootView?.findViewById(R.id.share_panel_avatar_container_out)
        avatarbgOut = panelRootView?.findViewById(R.id.bg_share_panel_avatar_out)
        avatarOut = panelRootView?.findViewById(R.id.share_panel_avatar_out)
        logoContainer = panelRootView?.findViewById(R.id.logo_container)
        userInfoShadowOut = panelRootView?.findViewById(R.id.user_info_shadow_bg_out)
        userInfoTextContainerOut = panelRootView?.findViewById(R.id.user_info_text_container_out)

        // 加载并缓存分享截图素材
        ivShareBackgroundOut?.let {
            // Shows the same source image the container was sized from, so the captured card
            // matches the picture's proportions.
            Glide.with(context).load(shareBackgroundPath).into(it)
        }

        // 确保缩放因子不大于 1，避免图片放大
        var scaleNew = scale
        // The value from configSharePictureView is already at most 1 because the height is capped.
        // This also keeps direct callers from enlarging elements.
        if (scale > 1) scaleNew = 1f

        // 配置带二维码模版的元素
        configDynamicElementsOut(scaleNew)
    }

    /**
     * 配置带二维码模版的动态元素
     *
     * 此方法用于根据不同的模板代码和其他参数来配置分享卡片的各种动态元素
     * 包括 logo、二维码、用户信息等，以确保它们在不同设备和模板下正确显示。
     *
     * @param scale 缩放比例，用于调整元素的大小和位置
     */
    private fun configDynamicElementsOut(scale: Float) {
        // 调整 logo 容器的边距
        val logoContainerLayoutParams = logoContainer?.layoutParams as? RelativeLayout.LayoutParams
        // Template 3 gets a 12 dp bottom margin and template 2 gets 8 dp. Template 1 keeps the
        // bottom margin from its layout.
        var bottomMargin = 0
        if (strategyContent?.templateCode == PANEL_TEMPLATE_3) {
            bottomMargin = 12
        } else if (strategyContent?.templateCode == PANEL_TEMPLATE_2) {
            bottomMargin = 8
        }
        // Example: at scale 0.5 and density 3, a 16 dp marginEnd is 48 px × 0.5 = 24 px.
        logoContainerLayoutParams?.marginEnd = (dpInt(16, context) * scale).toInt()
        if (bottomMargin > 0) logoContainerLayoutParams?.bottomMargin = (dpInt(bottomMargin, context) * scale).toInt()
        logoContainer?.layoutParams = logoContainerLayoutParams

        // 配置官方 Logo
        strategyContent?.dynamicParams?.find { it.name == "official_logo" }?.let {
            // The logo URL is chosen by language. Its configured size is multiplied by the card
            // scale, so it shrinks along with the picture.
            ivLogoOut?.let { ivLogoOut ->
                Glide.with(context).load(Uri.parse(getTextWithLanguage(it.value))).into(ivLogoOut)
                // 导出版本适配
                configScaledSize(ivLogoOut, it.width, it.height, scale)
                if (it.sensitive == 1) sensitiveViewList.add(ivLogoOut)
            }
        }

        // Template 1 puts the logo at the top-left corner: 12 dp from the edges on a pad and 8 dp
        // on a phone, both scaled.
        if (strategyContent?.templateCode == PANEL_TEMPLATE_1) {
            // 导出版本中，logo 的左上偏移
            val leftTopMarginLogo = if (isPad()) 12 else 8
            val layoutParams = ivLogoOut?.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.marginStart = (dpInt(leftTopMarginLogo, context) * scale).toInt()
            layoutParams?.topMargin = (dpInt(leftTopMarginLogo, context) * scale).toInt()
            ivLogoOut?.layoutParams = layoutParams
        }
        // qr_code
        strategyContent?.dynamicParams?.find { it.name == "official_qrcode" }?.let {
            // 二维码大小配置
            ivQrCodeOut?.let { ivQrCodeOut ->
                //导出版本适配
                configScaledSize(ivQrCodeOut, it.width, it.height, scale)
                // 创建二维码
                if (qrUrl.isNotEmpty()) {
                    // A zero quiet-zone margin lets the code fill the whole container. The bitmap
                    // is encoded at 100 dp and then fitted to the scaled view size.
                    val hintMap = LinkedHashMap<EncodeHintType, Any>()
                    hintMap[EncodeHintType.MARGIN] = 0
                    val bitmap =
                        QrUtils.encodeBitmap(
                            qrUrl,
                            BarcodeFormat.QR_CODE,
                            dpInt(100, context),
                            dpInt(100, context),
                            hintMap
                        )
                    ivQrCodeOut.setImageBitmap(bitmap)
                    // The container is registered as sensitive rather than the image, so
                    // unchecking hides its frame too.
                    if (it.sensitive == 1) ivQrCodeOutContainer?.let { container -> sensitiveViewList.add(container) }
                } else ivQrCodeOutContainer?.visibility = View.GONE
            }
        }

        // A player-supplied avatar, either a URL or a local file path. When it is empty, the
        // template's default image stays.
        val roleAvatar = sharePanelData?.panelResource?.individualInfo?.avatar ?: ""
        // 获取头像尺寸
        var avatarWidth = 34
        // The fallback 34 dp size applies when the strategy has no role_avatar entry.
        var avatarHeight = 34
        strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.let {
            avatarWidth = it.width
            avatarHeight = it.height
        }

        //游戏角色信息区域
        avatarContainerOut?.let {
            // The avatar block is always inset 8 dp from the start and bottom, scaled with the
            // card.
            val layoutParams = it.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.marginStart = (dpInt(8, context) * scale).toInt()
            layoutParams?.bottomMargin = (dpInt(8, context) * scale).toInt()
            it.layoutParams = layoutParams
        }

        // 游戏角色头像外框
        if (ivAvatarOut != null) {
            //导出版本适配
            avatarOut?.let {
                // The inner bubble is 3 dp smaller than its background frame. The radius is set
                // only when that leaves a positive size, for example 34 → 31 dp.
                configScaledSize(it, avatarWidth - 3, avatarHeight - 3, scale)
                if (avatarWidth > 3) {
                    it.setRadius((dpInt(avatarWidth - 3, context) * scale).toInt())
                }
            }

            // Sensitivity is read from the strategy's role_avatar entry. The whole avatar
            // container, not just the image, joins the sensitive list.
            var sensitive = false
            strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.let {
                sensitive = it.sensitive == 1
            }
            if (sensitive) avatarContainerOut?.let { sensitiveViewList.add(it) }
        }

        // 游戏角色头像
        avatarbgOut?.let {
            //导出版本适配
            configScaledSize(it, avatarWidth, avatarHeight, scale)
            // The frame image comes from the role_avatar entry's language-resolved value. Without
            // that entry the loaded text is empty.
            Glide.with(context).load(Uri.parse(getTextWithLanguage(
                strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.value
            ))).into(it)
        }

        // 自定义游戏头像
        if (!TextUtils.isEmpty(roleAvatar)) {
            // ToolUtil.isUrl decides between loading a remote URI and wrapping the path as a file
            // URI.
            ivAvatarOut?.let { image ->
                if (ToolUtil.isUrl(roleAvatar)) {
                    Glide.with(context).load(Uri.parse(roleAvatar)).into(image)
                } else {
                    Glide.with(context).load(Uri.fromFile(File(roleAvatar))).into(image)
                }
            }
        }

        // 游戏昵称
        var nickNameTextSize = 10
        // The nickname text size defaults to 10 when the strategy has no role_nickname entry.
        // Example: 10 × scale 0.5 = 5 sp.
        val nickName = sharePanelData?.panelResource?.individualInfo?.nickname

        // Colour, sensitivity and typeface are applied only when the strategy has a role_nickname
        // entry. getFormatColor may return null, which leaves the layout's colour.
        strategyContent?.dynamicParams?.find { it.name == "role_nickname" }?.let {
            nickNameTextSize = it.textSize
            tvRoleNameOut?.let { roleNameOut ->
                if (it.textColor.isNotEmpty()) {
                    it.textColor.getFormatColor()?.let { color ->
                        roleNameOut.setTextColor(Color.parseColor(color))
                    }
                }
                if (it.sensitive == 1) sensitiveViewList.add(roleNameOut)
                // The typeface is chosen by the persisted language type, mapped through
                // LANGUAGE_MAP, with "zh-cn" as the default key.
                XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(
                    LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn"
                )?.let { typeface ->
                    roleNameOut.typeface = typeface
                }
            }
        }
        // The scaled size is applied even without a strategy entry, so the card's text always
        // shrinks with the picture.
        tvRoleNameOut?.textSize = nickNameTextSize * scale
        // An empty nickname keeps whatever text the layout provides.
        if (!nickName.isNullOrEmpty()) tvRoleNameOut?.text = nickName

        // 游戏昵称和游戏角色id容器
        val marginStart = if (isPad()) 10 else 6
        // The name and id column starts 10 dp after the avatar on a pad and 6 dp on a phone,
        // scaled.
        val username = userInfoTextContainerOut?.layoutParams as? RelativeLayout.LayoutParams
        username?.marginStart = (dpInt(marginStart, context) * scale).toInt()
        userInfoTextContainerOut?.layoutParams = username

        // 游戏角色id
        var roleIdTextSize = 10
        // The role id follows the same rules as the nickname: a default size of 10, and colour,
        // sensitivity and typeface only from a role_id entry.
        val roleId = sharePanelData?.panelResource?.individualInfo?.id

        strategyContent?.dynamicParams?.find {
            it.name == "role_id"
        }?.let {
            roleIdTextSize = it.textSize
            tvRoleIdOut?.let { roleIDOut ->
                if (it.textColor.isNotEmpty()) {
                    it.textColor.getFormatColor()?.let { color ->
                        roleIDOut.setTextColor(Color.parseColor(color))
                    }
                }
                if (it.sensitive == 1) sensitiveViewList.add(roleIDOut)
                XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(
                    LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn"
                )?.let { typeface ->
                    roleIDOut.typeface = typeface
                }
            }
        }
        // Scaled on every path. Example: with textSize 12 and scale 0.8, 9.6 sp.
        tvRoleIdOut?.textSize = roleIdTextSize * scale
        if (!roleId.isNullOrEmpty()) tvRoleIdOut?.text = roleId

        // 用户信息容器背景
        val height = 50
        // The info background is 50 dp tall on the full-size card, so at scale 0.5 it is 25 dp.
        userInfoShadowOut?.let {
            val userInfoShadowOutParams =
                userInfoShadowOut?.layoutParams as? RelativeLayout.LayoutParams
            userInfoShadowOutParams?.height = (dpInt(height, context) * scale).toInt()
            userInfoShadowOut?.layoutParams = userInfoShadowOutParams
        }
    }

    /**
     * 显示或隐藏敏感视图列表中的视图
     */
    private fun showOrHideSensitiveViews(isSelected: Boolean) {
        // Shows or hides every registered view on both the visible and the exportable card in one
        // pass, so a capture matches what the user sees.
        if (isSelected) { //选中后，显示所有数据
            for (it in sensitiveViewList) it.visibility = View.VISIBLE
        } else {
            for (it in sensitiveViewList) it.visibility = View.GONE
        }
        // 头像容器隐藏时，也要隐藏用户信息背景
        val showShadow = avatarContainer?.visibility == View.VISIBLE
        // The visible avatarContainer decides both shadows. It changes only if role_avatar was
        // marked sensitive and was added to the list.
        if (showShadow) {
            userInfoShadow?.visibility = View.VISIBLE
            userInfoShadowOut?.visibility = View.VISIBLE
        } else {
            userInfoShadow?.visibility = View.GONE
            userInfoShadowOut?.visibility = View.GONE
        }
    }

    /**
     * The close event is sent before the superclass handles detachment. Dismissing through any
     * path ends here.
     */
    override fun onDetachedFromWindow() {
        sendClosePanelLog()
        super.onDetachedFromWindow()
    }

    /**
     * Sets the player-info hint text and whether the checkbox can be seen.
     */
    private fun configPanelElements() {
        // 玩家信息提示文本
        val lang = Bff.lang
        // Falls back to the device locale's language, unlike getTextWithLanguage, which falls back
        // to "zh-cn".
        val currentLang = if (lang.isNullOrEmpty()) Locale.getDefault().language else lang
        val sensitiveText = strategyContent?.sensitiveText?.find {
            it.lang == currentLang
        }?.text
        // Uses the bundled string when no strategy text matches the current language or the
        // matching text is empty.
        val text = if (sensitiveText.isNullOrEmpty()) context.getString(R.string.share_player_info) else sensitiveText
        tvPlayerInfo.text = text
        XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")?.let {
            tvPlayerInfo.typeface = it
        }

        // A sensitiveVisible of 0 hides the checkbox while it stays selected, so sensitive views
        // remain shown and cannot be toggled.
        if (strategyContent?.sensitiveVisible == 0) {
            tvPlayerInfo.visibility = View.GONE
            ivCheckBox.visibility = View.GONE
        }
    }

    /**
     * 发送显示分享面板的日志
     *
     * 使用 EchoTracker 记录分享面板的曝光事件
     */
    private fun sendShowPanelLog() {
        // The extra field is a JSON string nested inside the event properties. direct_url is
        // always empty here.
        val jsonElement = JsonObject().apply {
            addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
            addProperty("entry_code", mediaControlData?.entry_code)
            addProperty("a_code", mediaControlData?.aCode)
            addProperty("direct_url", "")
        }
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val extra = gson.toJson(jsonElement)
        val data = JSONObject().apply {
            put("modelname", "SDK_Share_Panel")
            put("pagename", sharePanelData?.sceneCode ?: "")
            put("actiontype", "expose")
            put("elementname", "SDK_Share_Panel")
            // The expose event has no dwell time yet. sendClosePanelLog reports it in seconds.
            put("timeOnpages", 0)
            put("eventresult", 1)
            put("extra", extra)
        }
        val param = TrackParams.Builder().setProperties(data).build()
        EchoTracker.getInstance().track("ClientUIEvent", param)
        // Set after the event is sent. sendClosePanelLog measures the panel's dwell time from this
        // value.
        exposeTime = System.currentTimeMillis()
    }

    /**
     * 发送关闭分享面板的日志
     *
     * 使用 EchoTracker 记录分享面板的关闭事件及停留时长
     */
    private fun sendClosePanelLog() {
        // Integer division drops partial seconds. For example, 12,345 ms open reports 12.
        val timeOnpages = (System.currentTimeMillis() - exposeTime) / 1000
        val jsonElement = JsonObject().apply {
            addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
            addProperty("entry_code", mediaControlData?.entry_code)
            addProperty("a_code", mediaControlData?.aCode)
            addProperty("direct_url", "")
        }
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val extra = gson.toJson(jsonElement)
        val data = JSONObject().apply {
            put("modelname", "SDK_Share_Panel")
            put("pagename", sharePanelData?.sceneCode ?: "")
            put("actiontype", "close")
            put("elementname", "SDK_Share_Panel")
            put("timeOnpages", timeOnpages)
            put("eventresult", 1)
            put("extra", extra)
        }
        val param = TrackParams.Builder().setProperties(data).build()
        EchoTracker.getInstance().track("ClientUIEvent", param)
    }

    /**
     * Needs an exact language match. Bff.lang is used, with "zh-cn" when it is unset. With no
     * match or a null list it returns "", which callers still pass to Uri.parse and Glide.
     */
    private fun getTextWithLanguage(dynamicText: List<DynamicText>?): String {
        // 根据当前语言获取对应文本值
        val lang = Bff.lang
        val currentLang = if (lang.isNullOrEmpty()) "zh-cn" else lang
        return dynamicText?.find { it.lang == currentLang }?.text ?: ""
    }

    /**
     * Same matching rule as getTextWithLanguage, but returns an empty list when nothing matches.
     */
    private fun getImageListWithLanguage(multiImageList: List<MultiImageList>?): List<String> {
        // 根据当前语言获取对应文本值
        val lang = Bff.lang
        val currentLang = if (lang.isNullOrEmpty()) "zh-cn" else lang
        return multiImageList?.find { it.lang == currentLang }?.text ?: listOf()
    }


    /**
     * Configures the visible panel card at the fixed PANEL_SCALE. It also computes qrUrl and
     * registers the sensitive views on that card.
     */
    private fun configDynamicElements() {
        // 官方 Logo
        strategyContent?.dynamicParams?.find { it.name == "official_logo" }?.let {
            Glide.with(context).load(Uri.parse(getTextWithLanguage(it.value))).into(ivLogo)
            configSize(ivLogo, scale(it.width), scale(it.height))
            if (it.sensitive == 1) sensitiveViewList.add(ivLogo)
        }

        // qr_code
        strategyContent?.dynamicParams?.find { it.name == "official_qrcode" }?.let {
            val panelQrCodeUrl = sharePanelData?.panelResource?.qrCodeUrl
            // A QR URL supplied by the caller wins over the strategy's language-specific value.
            // Nothing is set when the strategy has no official_qrcode entry.
            qrUrl = if (!panelQrCodeUrl.isNullOrEmpty()) panelQrCodeUrl else getTextWithLanguage(it.value)
            if (qrUrl.isNotEmpty()) {
                val aCode = mediaControlData?.aCode
                if (!aCode.isNullOrEmpty()) {
                    // aCode is appended only to a non-empty URL, so an empty qrUrl stays empty and
                    // the exportable card hides its QR container.
                    qrUrl = ToolUtil.appendWebUrl(qrUrl, aCode)
                }
            }
        }

        val roleAvatar = sharePanelData?.panelResource?.individualInfo?.avatar ?: ""

        //游戏角色头像
        strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.let {
            // The background frame is resized only for positive sizes, but the bubble below is
            // always resized to 3 less. Example: 40 → frame 30 px, bubble 37 → 27 px.
            if (it.width > 0 && it.height > 0) {
                avatarbg?.let { it1 ->
                    configSize(it1, scale(it.width), scale(it.height))
                }
            }
            avatar?.let { it1 ->
                configSize(it1, scale(it.width - 3), scale(it.height - 3))
            }
            // The radius is in dp converted to pixels and then scaled, for example width 40 gives
            // scale(dpInt(37)).
            if (it.width > 0) {
                avatar?.let { it1 ->
                    it1.setRadius(scale(dpInt(it.width - 3, context)))
                }
            }

            // The container, not the image, joins the sensitive list, and its visibility also
            // controls the user-info shadow.
            if (it.sensitive == 1) avatarContainer?.let { it1 -> sensitiveViewList.add(it1) }
            avatarbg?.let { it1 ->
                Glide.with(context).load(Uri.parse(getTextWithLanguage(it.value))).into(
                    it1
                )
            }
        }

        // 自定义游戏头像
        if (!TextUtils.isEmpty(roleAvatar)) {
            // Same loading rule as the exportable card: a URL loads remotely and anything else is
            // treated as a local file path.
            ivAvatar?.let { image ->
                if (ToolUtil.isUrl(roleAvatar)) {
                    Glide.with(context).load(Uri.parse(roleAvatar)).into(image)
                } else {
                    Glide.with(context).load(Uri.fromFile(File(roleAvatar))).into(image)
                }
            }
        }

        // 游戏昵称
        val nickName = sharePanelData?.panelResource?.individualInfo?.nickname
        strategyContent?.dynamicParams?.find { it.name == "role_nickname" }?.let {
            // A zero or negative size keeps the layout size. Example: textSize 12 × PANEL_SCALE
            // 0.75 = 9 sp.
            if (it.textSize > 0) tvRoleName?.textSize = it.textSize.toFloat() * SharePanelDialog.PANEL_SCALE
            if (it.textColor.isNotEmpty()) {
                it.textColor.getFormatColor()?.let { color ->
                    tvRoleName?.setTextColor(Color.parseColor(color))
                }
            }
            if (it.sensitive == 1) {
                tvRoleName?.let { it1 ->
                    sensitiveViewList.add(it1)
                }
            }
            XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")?.let { typeface ->
                tvRoleName?.typeface = typeface
            }
        }
        // An empty nickname leaves the layout's placeholder text.
        if (!nickName.isNullOrEmpty()) tvRoleName?.text = nickName

        // 游戏角色id
        val roleId = sharePanelData?.panelResource?.individualInfo?.id
        strategyContent?.dynamicParams?.find { it.name == "role_id" }?.let {
            // Same scaling as the nickname, applied only when the configured size is positive.
            if (it.textSize > 0) tvRoleId?.textSize = it.textSize.toFloat() * SharePanelDialog.PANEL_SCALE
            if (it.textColor.isNotEmpty()) {
                it.textColor.getFormatColor()?.let { color ->
                    tvRoleId?.setTextColor(Color.parseColor(color))
                }
            }
            if (it.sensitive == 1) {
                tvRoleId?.let { it1 ->
                    sensitiveViewList.add(it1)
                }
            }
            XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")?.let { typeface ->
                tvRoleId?.typeface = typeface
            }
        }
        // An empty id leaves the layout's placeholder text.
        if (!roleId.isNullOrEmpty()) tvRoleId?.text = roleId

        //用户信息容器背景
        userInfoShadow?.let {
            val userInfoShadowParams = userInfoShadow?.layoutParams as? RelativeLayout.LayoutParams
            // 50 dp scaled by PANEL_SCALE. At density 3 that is 150 px × 0.75 = 112 px.
            userInfoShadowParams?.height = scale(dpInt(50, context))
            userInfoShadow?.layoutParams = userInfoShadowParams
        }
    }

    // 按面板缩放比例换算尺寸
    fun scale(value: Int) = ((value * PANEL_SCALE).toInt())

    /**
     * Resolves both image paths, sizes the visible card and its border, loads the images, and
     * positions the card vertically.
     */
    private fun configBackground() {
        // The caller's picture wins over the strategy's language-specific picture.
        shareBackgroundPath = sharePanelData?.panelResource?.shareBackgroundPic ?: ""
        if (shareBackgroundPath.isEmpty()) {
            shareBackgroundPath = getTextWithLanguage(strategyContent?.shareBackgroundPic)
        }
        // The panel background falls back first to the caller's share picture and then to the
        // strategy's panel picture.
        sharePanelBackgroundPath = sharePanelData?.panelResource?.panelBackgroundPic ?: ""
        if (sharePanelBackgroundPath.isEmpty()) {
            sharePanelBackgroundPath = sharePanelData?.panelResource?.shareBackgroundPic ?: ""
        }
        if (sharePanelBackgroundPath.isEmpty()) {
            sharePanelBackgroundPath = getTextWithLanguage(strategyContent?.panelBackgroundPic)
        }

        // 计算屏幕宽高
        val screenWidth = getScreenSize(context)[0]
        val screenHeight = getScreenSize(context)[1]
        // 导出版本图片尺寸设定，宽高限定一个屏幕高度，宽度根据高度计算
        var sharePicHeight = screenHeight * (if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE)
        var sharePicWidth = screenWidth * (if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE)
        // 如果图片是文件，则获取图片尺寸
        if (!ToolUtil.isUrl(shareBackgroundPath)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(shareBackgroundPath, options)
            val width = options.outWidth
            val height = options.outHeight
            if (width > 0 && height > 0) {
                // Guards against the zero or negative sizes an unreadable file leaves. Example: a
                // 1080×1920 image gives width 1800 × 0.5625 = 1012.5, which fits within 1080.
                sharePicWidth = sharePicHeight * (width.toFloat() / height.toFloat())
            }
            // 图片宽度大于屏幕宽度
            if (sharePicWidth > screenWidth) {
                sharePicWidth = screenWidth * (if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE)
                if (height > 0 && width > 0) {
                    sharePicHeight = sharePicWidth * (height.toFloat() / width.toFloat())
                }
                isWidthBeyondScreen = true
            }
        }

        // 适配截图背景
        val ivShareBackgroundParams = ivShareBackground.layoutParams as? RelativeLayout.LayoutParams
        // The border view gets the same size so that it frames the picture exactly.
        if (ivShareBackgroundParams != null) {
            ivShareBackgroundParams.width = sharePicWidth.toInt()
            ivShareBackgroundParams.height = sharePicHeight.toInt()
            ivShareBackground.layoutParams = ivShareBackgroundParams
        }

        // 适配边框大小
        val shareBorderViewParams = shareBorderView.layoutParams as? RelativeLayout.LayoutParams
        if (shareBorderViewParams != null) {
            shareBorderViewParams.width = sharePicWidth.toInt()
            shareBorderViewParams.height = sharePicHeight.toInt()
            shareBorderView.layoutParams = shareBorderViewParams
        }

        // 加载分享截图素材
        Glide.with(context).load(shareBackgroundPath).into(ivShareBackground)
        // 加载并设置背景模糊效果
        //背景1：underground模糊处理 radius 和 sampling值越大，则模糊度越高
        Glide.with(context)
            .load(sharePanelBackgroundPath)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(BlurTransformation(15, 3))
            .into(ivPanelBackground)
        // GIF 背景
        ivGifBackground?.let {
            // This one Glide request is bound to the activity from Apps.getActivity rather than
            // the dialog context.
            Glide.with(Apps.getActivity()!!)
                .asGif()
                .load(R.drawable.pppc_share_panel_gif_background)
                .into(it)
        }

        // 动态调整分享内容的位置
        val params = shareContainer.layoutParams as? RelativeLayout.LayoutParams
        // A normal card sits 10% of the screen height from the top. A width-limited card, which is
        // short, is centred in its parent.
        if (params != null) {
            if (!isWidthBeyondScreen) {
                params.topMargin = (getScreenSize(context)[1] * 0.1).toInt()
            } else {
                params.topMargin = 0
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            shareContainer.layoutParams = params
        }
    }

    /**
     * The tool icons from configIconsBeforeShare are added first, so they come before the
     * social-media icons in the container.
     */
    @SuppressLint("CheckResult")
    private fun configShareIcons() {
        configIconsBeforeShare()
        // Adds one icon for each configured channel. mediaChannel joins the channel, interaction
        // type and parameter type with underscores to form the lookup key.
        strategyContent?.socialMediaContent?.forEach { socialMediaContent ->
            val mediaChannel =
                "${socialMediaContent.mediaChannel}_${socialMediaContent.interactionType}_${socialMediaContent.interactionParamType}"
            // Uses the same sizing rule as createShareIconView: 4.5% of the screen width on a pad
            // and 36 dp on a phone.
            val iconImageView = ImageView(context).apply {
                var layoutParams: LinearLayout.LayoutParams
                if (isPad()) {
                    val screenWidth = getScreenSize(context)[0]
                    val widthAndHeight = (screenWidth * 0.045).toInt()
                    val marginStart = (screenWidth * 0.015).toInt()
                    layoutParams = LinearLayout.LayoutParams(widthAndHeight, widthAndHeight)
                    layoutParams.marginStart = marginStart
                    this.layoutParams = layoutParams
                } else {
                    layoutParams = LinearLayout.LayoutParams(dpInt(36, context), dpInt(36, context))
                    layoutParams.marginStart = dpInt(12, context)
                    this.layoutParams = layoutParams
                }
            }

            val lang = Bff.lang
            // Matches the icon language the way configPanelElements does, with the device locale
            // as the fallback.
            val currentLang = if (lang.isNullOrEmpty()) Locale.getDefault().language else lang
            val text = socialMediaContent.image?.find { it2 ->
                it2.lang == currentLang
            }?.text

            // Uses a remote icon when one is configured for the language, and otherwise a bundled
            // icon chosen by channel prefix.
            if (!text.isNullOrEmpty()) {
                Glide.with(context).load(Uri.parse(text)).into(iconImageView)
            } else {
                iconImageView.setImageResource(getIconDrawable(mediaChannel))
            }

            shareIconContainer.addView(iconImageView)
            iconImageView.setOnClickListener {
                // Ignores taps while a share picture is being written, so only one write and share
                // runs at a time.
                if (isSavingPicture) return@setOnClickListener
                // A key missing from ShareTypeUtils.TYPE_MAP makes the icon do nothing when
                // tapped.
                ShareTypeUtils.TYPE_MAP[mediaChannel]?.let { platType ->
                    val shareData =
                        sharePanelData?.shareData ?: buildXShareData(socialMediaContent.interactionParams.shareData)
                    shareData?.let {
                        it.type = platType
                        val aCode = mediaControlData?.aCode
                        if (!aCode.isNullOrEmpty()) {
                            // Appends the a-code to the share link before the share type decides
                            // whether a picture is needed.
                            it.webUrl = ToolUtil.appendWebUrl(it.webUrl, aCode)
                        }
                        // With neither picture path set there is nothing to capture, so the data
                        // is shared directly.
                        if (shareBackgroundPath.isEmpty() && sharePanelBackgroundPath.isEmpty()) {
                            XUniShareSDK.share(
                                it,
                                true,
                                mediaControlData,
                                sharePanelData?.sceneCode
                            ) {
                                dismiss()
                            }
                        } else {
                            // The exportable card is captured only when at least one background
                            // picture exists.
                            createShareBitmapAndShare(it)
                        }
                    }
                }
            }

            //配置更多的图标后，调整布局
            shareContainer.post {
                // Runs after layout so measuredHeight is real. Example: a 2400 px screen, a 2000
                // px card and a 240 px top offset leave 160 px; 36 dp at density 3 is 108 px, so
                // the icons sit (160 − 108) / 2 = 26 px below the card.
                val screenHeight = getScreenSize(context)[1]
                val sharePicHeight = shareContainer.measuredHeight
                val topMargin = (getScreenSize(context)[1] * 0.1)
                val heightLeft = screenHeight - sharePicHeight - topMargin
                val iconParams =
                    shareIconContainer.layoutParams as? RelativeLayout.LayoutParams

                // The icon row gets exactly one icon's height, and its end margin is 10% of the
                // screen width on a pad or 7% on a phone.
                iconParams?.let { currentIconParams ->  // 使用 let 保证非空
                    val shareIconHeight = if (isPad()) {
                        val screenWidth = getScreenSize(context)[0]
                        (screenWidth * 0.045).toInt()
                    } else {
                        dpInt(36, context)
                    }
                    // 计算顶部边距
                    currentIconParams.topMargin = ((heightLeft - shareIconHeight) * 0.5).toInt()
                    // 根据设备类型设置右边距
                    val marginRatio = if (isPad()) 0.1 else 0.07
                    currentIconParams.marginEnd = (getScreenSize(context)[0] * marginRatio).toInt()
                    currentIconParams.height = shareIconHeight
                    // 应用修改后的布局参数
                    shareIconContainer.layoutParams = currentIconParams
                }
                // The player-info block mirrors the icon row's margin ratio on the start side, so
                // the two line up with the screen edges.
                val playerInfoContainerParams = playerInfoContainer.layoutParams as? RelativeLayout.LayoutParams
                playerInfoContainerParams?.let {
                    val marginRatio = if (isPad()) 0.1 else 0.07
                    it.marginStart = (getScreenSize(context)[0] * marginRatio).toInt()
                    playerInfoContainer.layoutParams = it
                }
            }
        }
    }

    /**
     * 在分享前配置分享图标
     *
     * 根据不同的条件添加复制剪贴板和保存图片的功能图标
     * 并为每个图标设置相应的点击事件
     */
    private fun configIconsBeforeShare() {
        // 配置复制剪贴板图标
        val code = sharePanelData?.panelResource?.clipboardCode
        // The copy icon appears only when the caller supplies a clipboard code.
        if (!code.isNullOrEmpty()) {
            val copyToClipboardView = createShareIconView().apply {
                setImageResource(R.drawable.pppc_share_copy_clipboard)
            }
            shareIconContainer.addView(copyToClipboardView)
            // Copies the code and shows a toast in the current language's typeface. A null
            // typeface is passed through as it is.
            copyToClipboardView.setOnClickListener {
                ToolUtil.copyToClipboard(context, code)
                XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn").let {
                    showCustomWindowToast(
                        context,
                        context.getString(R.string.pppc_share_toast_copy_clipboard),
                        typeface = it
                    )
                }
            }
        }

        // 配置保存图片图标
        if (strategyContent?.showSavePic == 1) {
            // The save icon appears only when the strategy's showSavePic is exactly 1.
            val showSavePicView = createShareIconView().apply {
                setImageResource(R.drawable.pppc_share_save_pic)
            }
            shareIconContainer.addView(showSavePicView)
            showSavePicView.setOnClickListener {
                createBitmapAndSavePicture()
            }
        }
    }

    /**
     * 创建分享图标视图
     *
     * 根据设备类型和屏幕尺寸调整图标的大小和边距
     *
     * @return ImageView 返回配置好的图标视图
     */
    private fun createShareIconView(): ImageView {
        // Example: on a pad 2000 px wide an icon is 2000 × 0.045 = 90 px square with a 30 px start
        // margin. On a phone it is 36 dp with a 12 dp margin.
        return ImageView(context).apply {
            if (isPad()) {
                val screenWidth = getScreenSize(context)[0]
                val widthAndHeight = (screenWidth * 0.045).toInt()
                val marginStart = (screenWidth * 0.015).toInt()
                val layoutParams = LinearLayout.LayoutParams(widthAndHeight, widthAndHeight)
                layoutParams.marginStart = marginStart
                this.layoutParams = layoutParams
            } else {
                val layoutParams = LinearLayout.LayoutParams(dpInt(36, context), dpInt(36, context))
                layoutParams.marginStart = dpInt(12, context)
                this.layoutParams = layoutParams
            }
        }
    }

    /**
     * Returns null for missing data. Every language-keyed field is resolved through
     * getTextWithLanguage, so an unmatched language yields "" rather than null.
     */
    private fun buildXShareData(shareData: MultiLanguageShareData?): XShareData? {
        if (shareData == null) return null
        return XShareData().apply {
            type = shareData.type
            shareId = shareData.shareId
            webShare = shareData.isWebShare
            handleId = shareData.handleId
            superTopic = getTextWithLanguage(shareData.superTopic)
            superSection = getTextWithLanguage(shareData.superSection)
            // An unmatched language yields an empty array, not null.
            imageList = getImageListWithLanguage(shareData.imageList).toTypedArray()
            mediaChannel = shareData.mediaChannel
            sceneCode = shareData.sceneCode
            text = getTextWithLanguage(shareData.text)
            title = getTextWithLanguage(shareData.title)
            description = getTextWithLanguage(shareData.description)
            webUrl = getTextWithLanguage(shareData.webUrl)
            thumbImageUrl = getTextWithLanguage(shareData.thumbImageUrl)
            picturePath = getTextWithLanguage(shareData.picturePath)
        }
    }

    /**
     * Tests prefixes in order, so the first match wins. discord and line match in any case, and
     * any unknown channel gets the WeChat icon. Example: "Facebook_Share_Link" gives the Facebook
     * icon.
     */
    private fun getIconDrawable(channel: String): Int {
        return when {
            channel.startsWith("WeChat_Share_Chat") -> R.drawable.pppc_share_ic_wechat
            channel.startsWith("WeChat_Share_Moment") -> R.drawable.pppc_share_ic_moment
            channel.startsWith("Weibo_Share") -> R.drawable.pppc_share_ic_weibo
            channel.startsWith("QQ_Share_Chat") -> R.drawable.pppc_share_ic_qq
            channel.startsWith("QQ_Share_Zone") -> R.drawable.pppc_share_ic_qq
            channel.startsWith("Facebook") -> R.drawable.pppc_share_ic_facebook
            channel.startsWith("Instagram") -> R.drawable.pppc_share_ic_ins
            channel.startsWith("Twitter_Share") -> R.drawable.pppc_share_ic_x
            channel.startsWith("Redbook") -> R.drawable.pppc_share_ic_xiaohongshu
            channel.startsWith("TapTap") -> R.drawable.pppc_share_ic_taptap
            channel.startsWith("Douyin") -> R.drawable.pppc_share_ic_tiktok
            channel.startsWith("TikTok") -> R.drawable.pppc_share_ic_tiktok
            channel.startsWith("Bilibili") -> R.drawable.pppc_share_ic_bilibili
            channel.startsWith("discord", true) -> R.drawable.pppc_share_ic_discord
            channel.startsWith("line", true) -> R.drawable.pppc_share_ic_line
            else -> R.drawable.pppc_share_ic_wechat
        }
    }

    /**
     * 创建分享图片的 Bitmap 并保存到图库
     *
     * 该函数首先隐藏不需要保存的二维码容器，然后调整 logo 边距，
     * 接着测量并计算视图尺寸，最后创建 Bitmap 并保存到图库
     */
    private fun createBitmapAndSavePicture() {
        // Does nothing until the exportable card exists, which may not yet be the case for a URL
        // picture.
        panelRootView?.let { root ->
            ivQrCodeOutContainer?.visibility = View.GONE
            // The QR code is always removed from saved pictures, and the logo's end margin is
            // cleared to close the gap the QR code left.
            val logoLayoutParams = ivLogoOut?.layoutParams as? LinearLayout.LayoutParams
            if (logoLayoutParams != null) {
                logoLayoutParams.marginEnd = 0
                ivLogoOut?.layoutParams = logoLayoutParams
            }

            // Posting lets the visibility and margin changes take effect before the card is
            // measured and drawn.
            root.post {
                // Re-measures at the card's current size, so the bitmap matches the container's
                // pixel size from configSharePictureView.
                root.measure(
                    View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY)
                )
                root.layout(root.left, root.top, root.right, root.bottom)

                // A card not yet laid out has zero size, and then no bitmap is created.
                if (root.measuredWidth > 0 && root.measuredHeight > 0) {
                    // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888, at lower colour depth.
                    val bitmap = Bitmap.createBitmap(
                        root.measuredWidth,
                        root.measuredHeight,
                        Bitmap.Config.ARGB_4444
                    )
                    val canvas = Canvas(bitmap)
                    root.draw(canvas)
                    // The millisecond timestamp in the name keeps each save apart.
                    saveImageToGallery(context, bitmap, "nn_share_${System.currentTimeMillis()}")
                    XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn").let {
                        showCustomWindowToast(
                            context,
                            context.getString(R.string.pppc_share_toast_save_pic),
                            typeface = it
                        )
                    }
                }
            }
        }
    }

    /**
     * 创建分享图片的位图，并根据分享数据进行相应的处理
     *
     * @param shareData 分享数据，包含分享的内容和平台信息
     */
    private fun createShareBitmapAndShare(shareData: XShareData) {
        // Share types 9, 8 and 1 may show the QR code. For every other type it is hidden and the
        // logo margin is cleared.
        panelRootView?.let { root ->
            if (shareData.type == 9 || shareData.type == 8 || shareData.type == 1) {
                // Even for these types the QR code stays hidden if no URL was resolved. Only
                // templates 2 and 3 give the logo a 16 dp end margin next to it.
                if (qrUrl.isNotEmpty()) {
                    ivQrCodeOutContainer?.visibility = View.VISIBLE
                    when (strategyContent?.templateCode) {
                        PANEL_TEMPLATE_2, PANEL_TEMPLATE_3 -> {
                            val it = ivLogoOut?.layoutParams as? LinearLayout.LayoutParams
                            if (it != null) {
                                it.marginEnd = dpInt(16, context)
                                ivLogoOut?.layoutParams = it
                            }
                        }
                    }
                }
            } else {
                // This reverses the QR settings, so a card captured earlier for a QR type does not
                // carry them into this one.
                ivQrCodeOutContainer?.visibility = View.GONE
                val it = ivLogoOut?.layoutParams as? LinearLayout.LayoutParams
                if (it != null) {
                    it.marginEnd = 0
                    ivLogoOut?.layoutParams = it
                }
            }

            // Same post, measure and draw sequence as createBitmapAndSavePicture, so the layout
            // changes apply before capture.
            root.post {
                root.measure(
                    View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY)
                )
                root.layout(root.left, root.top, root.right, root.bottom)

                if (root.measuredWidth > 0 && root.measuredHeight > 0) {
                    val bitmap = Bitmap.createBitmap(
                        root.measuredWidth,
                        root.measuredHeight,
                        Bitmap.Config.ARGB_4444
                    )
                    val canvas = Canvas(bitmap)
                    root.draw(canvas)
                    // Passes the bitmap on. It may be used or ignored depending on which image
                    // sources the share data carries.
                    shareWithBitmap(bitmap, shareData)
                }
            }
        }
    }

    /**
     * The caller's own images take priority over the captured card.
     */
    private fun shareWithBitmap(bitmap: Bitmap, shareData: XShareData) {
        // Uses ToolUtil.appendACode on the whole share data, while the click handler appended the
        // code to webUrl only.
        if (!TextUtils.isEmpty(mediaControlData?.aCode)) {
            ToolUtil.appendACode(shareData, mediaControlData?.aCode)
        }

        // Only the caller's original share data counts here. Strategy-built data never has its own
        // images used at this point.
        val isPicturePathValid = !sharePanelData?.shareData?.picturePath.isNullOrEmpty()
        val isImageListValid = sharePanelData?.shareData?.imageList?.isNotEmpty() == true

        // The caller's picture path and image list replace whatever the built share data held.
        if (isPicturePathValid || isImageListValid) {
            shareData.picturePath = sharePanelData?.shareData?.picturePath
            shareData.imageList = sharePanelData?.shareData?.imageList
            XUniShareSDK.share(shareData, true, mediaControlData, sharePanelData?.sceneCode) {
                dismiss()
            }
        } else {
            // The captured card is used only when a panel background exists. Otherwise the share
            // data's own images decide.
            if (sharePanelBackgroundPath.isNotEmpty()) {
                // A SupervisorJob scope is not tied to the dialog, so the write and share go on
                // after it is dismissed.
                CoroutineScope(SupervisorJob()).launch {
                    isSavingPicture = true
                    // Writes a full-quality PNG on the IO dispatcher. runCatching turns any
                    // failure into saved = false.
                    val saved = withContext(Dispatchers.IO) {
                        // 将分享图写入本地存储
                        runCatching {
                            File(SHARE_PATH_STORAGE).outputStream().use { out ->
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                            }
                        }.isSuccess
                    }
                    // Cleared on both success and failure, so the icons accept taps again.
                    isSavingPicture = false
                    // A failed write ends the share silently, and the dialog stays open.
                    if (!saved) return@launch
                    // The fixed storage path is reused, so each share overwrites the previous
                    // picture.
                    shareData.picturePath = SHARE_PATH_STORAGE
                    shareData.imageList = arrayOf(SHARE_PATH_STORAGE)
                    XUniShareSDK.share(
                        shareData,
                        true,
                        mediaControlData,
                        sharePanelData?.sceneCode
                    ) {
                        dismiss()
                    }
                }
            } else if (shareData.picturePath.isNullOrEmpty() && shareData.imageList.isNullOrEmpty()) {
                //两种图片路径都为null时，不分享
            } else {
                // Shares with the images already set on the share data, and without the captured
                // card.
                XUniShareSDK.share(
                    shareData,
                    true,
                    mediaControlData,
                    sharePanelData?.sceneCode
                ) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Each template loads a pad or a phone layout. Every such layout must define all the ids
     * onCreate looks up.
     */
    private fun applyTemplate1() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_pad)
        } else {
            setContentView(R.layout.layout_share_panel)
        }
    }

    private fun applyTemplate2() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_2_pad)
        } else {
            setContentView(R.layout.layout_share_panel_2)
        }
    }

    private fun applyTemplate3() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_3_pad)
        } else {
            setContentView(R.layout.layout_share_panel_3)
        }
    }

    /**
     * Hides the status and navigation bars and extends the window under a display cutout, from
     * Android P (API 28) on.
     */
    private fun fullScreen() {
        // 获取当前Dialog窗口
        val window = window ?: return
        // 设置窗口标志为全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 设置系统UI可见性，隐藏状态栏和导航栏
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        // 获取WindowManager.LayoutParams，并设置全屏布局参数
        var lp = window.attributes
        // layoutInDisplayCutoutMode exists only from API 28. Older devices keep the default cutout
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 对于API 28及以上版本，设置布局无阻挡模式
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // 应用布局参数
        window.attributes = lp
    }

    /**
     * The template codes are matched against strategyContent.templateCode. The scales shrink the
     * panel card relative to the screen.
     */
    companion object {
        const val PANEL_TEMPLATE_1 = "Share_Panel_Template_1"
        const val PANEL_TEMPLATE_2 = "Share_Panel_Template_2"
        const val PANEL_TEMPLATE_3 = "Share_Panel_Template_3"
        /**
         * Example: scale(40) = 30. configBackground also uses this value as the phone card's share
         * of the screen height.
         */
        const val PANEL_SCALE = 0.75f
        const val PANEL_SCALE_PAD = 0.8f
    }
}
