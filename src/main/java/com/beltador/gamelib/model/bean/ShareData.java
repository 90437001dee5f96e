/*
 * Holds the content of one share request: text, title, description, images, web URL and topic
 * fields, a share type, and two public fields for scene shares. Setters store whatever they
 * receive, with no validation and no copying.
 */
package com.beltador.gamelib.model.bean;

import com.beltador.gamelib.constant.ShareType;

public class ShareData {
	
	private String description;
	
	private String handleId;
	
	/**
	 * The setter keeps the caller's array itself, so later changes to that array show through
	 * getImageList.
	 */
	private String[] imageList;
	
	/**
	 * Because the boolean is named isWebShare, its accessors are isWebShare and setWebShare rather
	 * than a getter on the raw name.
	 */
	private boolean isWebShare;
	
	private String picturePath;
	
	private int shareId;
	
	private String superSection;
	
	private String superTopic;
	
	private String text;
	
	private String thumbImageUrl;
	
	private String title;
	
	@ShareType
	private int type;

	private String webUrl;

	/**
	 * Public: a scene share needs both, and UniShareSDK looks mediaChannel up with getField.
	 */
	public String mediaChannel;

	/**
	 * Public like mediaChannel and without accessors, so it is read and written directly.
	 */
	public String sceneCode;

	public String getDescription() {
		return description;
	}

	public String getHandleId() {
		return handleId;
	}

	public String[] getImageList() {
		return imageList;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public int getShareId() {
		return shareId;
	}

	public String getSuperSection() {
		return superSection;
	}

	public String getSuperTopic() {
		return superTopic;
	}

	public String getText() {
		return text;
	}

	public String getThumbImageUrl() {
		return thumbImageUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public boolean isWebShare() {
		return isWebShare;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}

	public void setImageList(String[] imageList) {
		this.imageList = imageList;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public void setSuperSection(String superSection) {
		this.superSection = superSection;
	}

	public void setSuperTopic(String superTopic) {
		this.superTopic = superTopic;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThumbImageUrl(String thumbImageUrl) {
		this.thumbImageUrl = thumbImageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWebShare(boolean isWebShare) {
		this.isWebShare = isWebShare;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

}
