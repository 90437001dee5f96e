/*
 * Carries one share request as a bean that Gson can map, with getters and setters. XUniShareSDK
 * keeps the request in progress and copies its shareId and type into the result.
 * ToolUtil.appendACode rewrites its webUrl in place.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Share request of the XSDK side (share panel): the fields of the game's ShareData.
 */
public class XShareData {
	private String description;
	private String handleId;
	/**
	 * getImageList returns this same array, so a change the caller makes to it shows here.
	 */
	private String[] imageList;
	/**
	 * Fixes the JSON key as isWebShare, whatever field naming policy the Gson instance uses.
	 */
	@SerializedName("isWebShare")
	private boolean isWebShare;
	private String picturePath;
	/**
	 * Defaults to 0 and is echoed back unchanged in XShareResult.
	 */
	private int shareId;
	private String superSection;
	private String superTopic;
	private String text;
	private String thumbImageUrl;
	private String title;
	/**
	 * XUniShareSDK.typeOf maps this code to a plugin, e.g. 12 to Facebook; for a code it does not
	 * list, the share is answered with ret -9.
	 */
	private int type;
	private String webUrl;
	/**
	 * Both of these fields are public and have no accessors; sendShareLog reads mediaChannel as
	 * the logged elementname.
	 */
	public String mediaChannel;
	public String sceneCode;

	public String getDescription() { return description; }
	public String getHandleId() { return handleId; }
	public String[] getImageList() { return imageList; }
	public String getPicturePath() { return picturePath; }
	public int getShareId() { return shareId; }
	public String getSuperSection() { return superSection; }
	public String getSuperTopic() { return superTopic; }
	public String getText() { return text; }
	public String getThumbImageUrl() { return thumbImageUrl; }
	public String getTitle() { return title; }
	public int getType() { return type; }
	public String getWebUrl() { return webUrl; }
	/**
	 * Both getters return the same flag.
	 */
	public boolean isWebShare() { return isWebShare; }
	public boolean getWebShare() { return isWebShare; }
	public void setDescription(String description) { this.description = description; }
	public void setHandleId(String handleId) { this.handleId = handleId; }
	public void setImageList(String[] imageList) { this.imageList = imageList; }
	public void setPicturePath(String picturePath) { this.picturePath = picturePath; }
	public void setShareId(int shareId) { this.shareId = shareId; }
	public void setSuperSection(String superSection) { this.superSection = superSection; }
	public void setSuperTopic(String superTopic) { this.superTopic = superTopic; }
	public void setText(String text) { this.text = text; }
	public void setThumbImageUrl(String thumbImageUrl) { this.thumbImageUrl = thumbImageUrl; }
	public void setTitle(String title) { this.title = title; }
	public void setType(int type) { this.type = type; }
	public void setWebShare(boolean webShare) { this.isWebShare = webShare; }
	public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
}
