/*
 * Replacement of the Nokia MMS Java Library, written for drmPublisher from MMSFile's calls:
 * one part of a message.
 */
package com.nokia.mms;

public class MMContent {
	private byte[] content;
	private String contentId;
	private String type;

	public void setContent(byte[] buf, int offset, int length) {
		content = new byte[length];
		System.arraycopy(buf, offset, content, 0, length);
	}

	public byte[] getContent() {
		return content;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
