package com.dalremex.share.core.model;

/**
 * Result of a share sent back on the share route.
 */
public class XShareResult {
	private int ret;
	private String msg;
	private int shareId;
	private int type;

	public int getRet() { return ret; }
	public String getMsg() { return msg; }
	public int getShareId() { return shareId; }
	public int getType() { return type; }
	public void setRet(int ret) { this.ret = ret; }
	public void setMsg(String msg) { this.msg = msg; }
	public void setShareId(int shareId) { this.shareId = shareId; }
	public void setType(int type) { this.type = type; }
}
