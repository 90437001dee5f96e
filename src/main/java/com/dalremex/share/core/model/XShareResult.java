package com.dalremex.share.core.model;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * Result of a share sent back on the share route: ret and msg with the share's id and type.
 */
public class XShareResult extends BaseResult {
	private int shareId;
	private int type;

	public int getShareId() { return shareId; }
	public int getType() { return type; }
	public void setShareId(int shareId) { this.shareId = shareId; }
	public void setType(int type) { this.type = type; }
}
