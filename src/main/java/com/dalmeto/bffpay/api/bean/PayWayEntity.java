/*
 * Gson fills one entry of PayConfig's pay_msg list. iconId and select carry SerializedName keys
 * like the server fields, so Gson reads them from a reply that holds icon_id or select, and writes
 * them whenever the bean is serialized. Missing keys leave Strings null, booleans false and iconId
 * 0.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One pay way of the cashier. iconId and select are set on the client.
 */
public class PayWayEntity {
    @SerializedName("name")
    private String name;
    @SerializedName("charge_type")
    private String chargeType;
    /**
     * show and showTag read as false when their keys are missing from the reply.
     */
    @SerializedName("show")
    private boolean show;
    @SerializedName("show_tag")
    private boolean showTag;
    @SerializedName("tag_content")
    private String tagContent;
    /**
     * Typed Object, so its runtime type follows the JSON shape of extra and a caller has to check
     * it with instanceof before use.
     */
    @SerializedName("extra")
    private Object extra;
    @SerializedName("icon_id")
    private int iconId;
    /**
     * select is a plain mutable flag; nothing in this class keeps it unique across the entries of
     * a list.
     */
    @SerializedName("select")
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
