/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.notice;

import java.util.Map;

public class Notice {
	private final String msgId;
	private final String typeId;
	private final String actionId;
	private final String title;
	private final String content;
	private final String startTime;
	private final String endTime;
	private final Map<String, String> extraInfo;

	public Notice(String msgId, String typeId, String actionId, String title, String content,
			String startTime, String endTime, Map<String, String> extraInfo) {
		this.msgId = msgId;
		this.typeId = typeId;
		this.actionId = actionId;
		this.title = title;
		this.content = content;
		this.startTime = startTime;
		this.endTime = endTime;
		this.extraInfo = extraInfo;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public Map<String, String> getExtraInfo() {
		return extraInfo;
	}
}
