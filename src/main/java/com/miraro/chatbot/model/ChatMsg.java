/*
 * Plain holder for one chat message: its text, time stamp and tag name, plus three int flags for
 * an FAQ rating, a form and an action.
 */
package com.miraro.chatbot.model;

/**
 * One message of a chat conversation.
 */
public class ChatMsg {

	// 0 无评价; 1、2、3 FAQ答案 (2 赞, 3 踩)
	private int commentStatus;
	// 1: 具有form
	private int url2Flag;
	// 1: 具有action
	private int actionFlag;
	private String tagName;
	/**
	 * For a network-check message this holds the whole log, posted as the msg field.
	 */
	private String msg;
	/**
	 * Kept as text and posted unchanged as the timeStamp field.
	 */
	private String timeStamp;

	public int getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}

	public int getUrl2Flag() {
		return url2Flag;
	}

	public void setUrl2Flag(int url2Flag) {
		this.url2Flag = url2Flag;
	}

	public int getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(int actionFlag) {
		this.actionFlag = actionFlag;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
