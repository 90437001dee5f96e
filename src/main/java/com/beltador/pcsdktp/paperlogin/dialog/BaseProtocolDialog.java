/*
 * Extends the base dialog with an agreement line of clickable protocol links and an agree
 * checkbox. setConfig runs the base styling, builds the agreement text and then calls the
 * setButtonBg hook. The protocol list comes from BeltadorSDK.getProtocols at construction, and
 * depending on SdkVersion and UiConfig it is replaced or has its URLs overwritten. It is rendered
 * as prefix, links joined by "、" with "和" before the last one, then suffix. Tapping the checkbox
 * flips mIsAgree and calls the agreeReport and setButtonBg hooks that subclasses override. Each
 * link opens its URL through IWebService.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.ProtocolInfo;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.compat.UiUtil;
import com.beltador.pcsdktp.onekey.Protocol;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.ProtocolsKt;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.log.XLog;
import com.dalmeto.sdk.webapi.IWebService;

import java.util.List;

abstract class BaseProtocolDialog extends BaseDialog {
    /**
     * setAgreement edits this list in place, either by clearing and refilling it or by changing
     * URLs.
     */
    private final List<Protocol> mProtocolChannels;
    /**
     * Starts unchecked and changes only through the checkbox click listener.
     */
    protected boolean mIsAgree = false;
    protected boolean mNeedProtocolEnd = false;

    public BaseProtocolDialog(Context context) {
        super(context);
        mProtocolChannels = BeltadorSDK.getProtocols();
    }

    public BaseProtocolDialog(Context context, int theme) {
        super(context, theme);
        mProtocolChannels = BeltadorSDK.getProtocols();
    }
    //-------- config

    @Override
    protected void setConfig() {
        super.setConfig();
        setAgreement();
        setButtonBg();
    }

    private void setAgreement() {
        TextView protocol_tv = (TextView) findViewById(ResourceHelper.getId(mContext, "protocol_tv"));
        if (protocol_tv == null) {
            return;
        }

        protocol_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Returning true consumes the long press, so the TextView's own long-click handling does
        // not run.
        protocol_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Draws the initial unchecked icon before the click listener can toggle it.
        setProtocolIcon();
        // Not null-checked, so any layout that has protocol_tv must also contain
        // protocol_agree_iv.
        findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first, so the report, the icon and the button background all see the new
                // state.
                mIsAgree = !mIsAgree;
                agreeReport();
                setProtocolIcon();
                setButtonBg();
            }
        });

        UiConfig entity = mConfigEntity;
        // From 1.9.4 on, the configured map replaces the whole list with name and URL pairs. From
        // 1.7.7 on, only the URLs of the first one to three existing entries are overwritten by
        // position and their names are kept. Two configured URLs, for example, update entries 0
        // and 1, so the list must already hold that many entries.
        if (SdkVersion.ge("1.9.4") && entity != null && entity.getProtocolMap() != null) {
            List<com.beltador.pcsdktp.compat.ProtocolInfo> list = entity.getProtocolMap();
            mProtocolChannels.clear();
            for (com.beltador.pcsdktp.compat.ProtocolInfo info : list) {
                mProtocolChannels.add(new Protocol(info.getName(), info.getUrl()));
            }
        } else if (SdkVersion.ge("1.7.7") && entity != null && entity.getProtocols() != null
                && entity.getProtocols().length > 0) {
            if (entity.getProtocols().length > 0)
                mProtocolChannels.get(0).setUrl(entity.getProtocols()[0]);
            if (entity.getProtocols().length > 1)
                mProtocolChannels.get(1).setUrl(entity.getProtocols()[1]);
            if (entity.getProtocols().length > 2)
                mProtocolChannels.get(2).setUrl(entity.getProtocols()[2]);
        }

        // parts[0] is the leading text set below, and parts[1] is appended after the links.
        String[] parts = getProtocolPrefixSuffix();
        String[] s = {"、", "和"};

        protocol_tv.setText(parts[0]);
        int color = UiUtil.parseColor(BeltadorSDK.getUiConfig().getProtocolCommonColor(),
                protocol_tv.getCurrentTextColor());
        protocol_tv.setTextColor(color);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The separator goes before each name except the first. With A, B, C: i=1 is not last and
        // adds "、", and i=2 is last and adds "和", giving "A、B和C". Two names give "A和B", and one
        // gives just "A".
        final int N = mProtocolChannels.size();
        for (int i = 0; i < N; i++) {
            if (builder.length() > 0) {
                if (i == N - 1) {
                    builder.append(s[1]);
                } else {
                    builder.append(s[0]);
                }
            }

            Protocol protocol = mProtocolChannels.get(i);
            // 0xff333333 is passed as the fallback for the configured link color.
            int linkColor = UiUtil.parseColor(mConfigEntity.getProtocolColor(), 0xff333333);
            CharSequence splitText = UiUtil.setSpan(protocol.getName(), new ProtocolClickableSpan(linkColor, protocol.getUrl()));
            builder.append(splitText);
        }
        builder.append(parts[1]);
        protocol_tv.append(builder);

        // Replaces the scrolling method set earlier, because only LinkMovementMethod routes taps
        // to the ClickableSpans.
        protocol_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置完上面的才显示（可点击性）
        UiUtil.setVisible(protocol_tv, true);

        // 优化协议文本的换行显示
        ProtocolsKt.prettyBreakText(protocol_tv);
    }

    // 方案同时配置了同意和不同意的icon时使用方案icon，否则使用默认资源
    protected void setProtocolIcon() {
        // Configured icons are used only when both are set. If only one is set, both states use
        // the bundled mipmaps.
        if (mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getAgreeIcon()) && !TextUtils.isEmpty(mConfigEntity.getDisagreeIcon())) {
            ((ImageView) findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv"))).setBackground(Drawable.createFromPath(mIsAgree ? mConfigEntity.getAgreeIcon() : mConfigEntity.getDisagreeIcon()));
        } else {
            ((ImageView) findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv"))).setBackgroundResource(mIsAgree ? R.mipmap.protocol_select : R.mipmap.protocol_unselect);
        }
    }

    /**
     * Must return at least two strings, the prefix and the suffix.
     */
    protected abstract String[] getProtocolPrefixSuffix();

    protected void setButtonBg() {}

    protected void agreeReport() {}

    private static class ProtocolClickableSpan extends ClickableSpan {
        private final String url;
        private int linkColor;

        public ProtocolClickableSpan(int linkColor, String url) {
            this.url = url;
            this.linkColor = linkColor;
        }

        @Override
        public void onClick(View v) {
            XLog.d(url);
            // If no web service is registered, a tap only logs the URL.
            IWebService wsi = XServiceManager.getServiceOrNull(IWebService.class);
            if (wsi != null) {
                wsi.goWeb(v.getContext(), url, "");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color is set after super so the configured link color overrides the default link
            // color, and the underline comes from the compat helper.
            ds.setColor(linkColor);
            com.beltador.compat.util.UiUtil.setDefaultUnderline(ds);
        }
    }
}
