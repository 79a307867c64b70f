/*
 * Replacement of the Nokia MMS Java Library, written for drmPublisher from MMSFile's calls:
 * the headers and parts of a multimedia message, read by MMEncoder.
 */
package com.nokia.mms;

import java.util.Date;
import java.util.Vector;

public class MMMessage {
	private byte messageType;
	private boolean messageTypeAvailable;
	private String transactionId;
	private byte version;
	private boolean versionAvailable;
	private Date date;
	private String subject;
	private byte messageClass;
	private boolean messageClassAvailable;
	private Date expiry;
	private boolean expiryAbsolute;
	private Date deliveryTime;
	private boolean deliveryTimeAbsolute;
	private byte priority;
	private boolean priorityAvailable;
	private byte senderVisibility;
	private boolean senderVisibilityAvailable;
	private boolean deliveryReport;
	private boolean deliveryReportAvailable;
	private boolean readReply;
	private boolean readReplyAvailable;
	private String messageId;
	private byte messageStatus;
	private boolean messageStatusAvailable;
	private String contentType;
	private String multipartRelatedType;
	private String presentationId;
	private MMAddress from;
	private Vector to = new Vector();
	private Vector cc = new Vector();
	private Vector bcc = new Vector();
	private Vector contents = new Vector();

	public void setMessageType(byte messageType) {
		this.messageType = messageType;
		messageTypeAvailable = true;
	}

	public byte getMessageType() {
		return messageType;
	}

	public boolean isMessageTypeAvailable() {
		return messageTypeAvailable;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public boolean isTransactionIdAvailable() {
		return transactionId != null;
	}

	public void setVersion(byte version) {
		this.version = version;
		versionAvailable = true;
	}

	public byte getVersion() {
		return version;
	}

	public boolean isVersionAvailable() {
		return versionAvailable;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public boolean isDateAvailable() {
		return date != null;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public boolean isSubjectAvailable() {
		return subject != null;
	}

	public void setMessageClass(byte messageClass) {
		this.messageClass = messageClass;
		messageClassAvailable = true;
	}

	public byte getMessageClass() {
		return messageClass;
	}

	public boolean isMessageClassAvailable() {
		return messageClassAvailable;
	}

	public void setExpiry(Date expiry) {
		this.expiry = expiry;
	}

	public Date getExpiry() {
		return expiry;
	}

	public boolean isExpiryAvailable() {
		return expiry != null;
	}

	public void setExpiryAbsolute(boolean expiryAbsolute) {
		this.expiryAbsolute = expiryAbsolute;
	}

	public boolean isExpiryAbsolute() {
		return expiryAbsolute;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public boolean isDeliveryTimeAvailable() {
		return deliveryTime != null;
	}

	public void setDeliveryTimeAbsolute(boolean deliveryTimeAbsolute) {
		this.deliveryTimeAbsolute = deliveryTimeAbsolute;
	}

	public boolean isDeliveryTimeAbsolute() {
		return deliveryTimeAbsolute;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
		priorityAvailable = true;
	}

	public byte getPriority() {
		return priority;
	}

	public boolean isPriorityAvailable() {
		return priorityAvailable;
	}

	public void setSenderVisibility(byte senderVisibility) {
		this.senderVisibility = senderVisibility;
		senderVisibilityAvailable = true;
	}

	public byte getSenderVisibility() {
		return senderVisibility;
	}

	public boolean isSenderVisibilityAvailable() {
		return senderVisibilityAvailable;
	}

	public void setDeliveryReport(boolean deliveryReport) {
		this.deliveryReport = deliveryReport;
		deliveryReportAvailable = true;
	}

	public boolean getDeliveryReport() {
		return deliveryReport;
	}

	public boolean isDeliveryReportAvailable() {
		return deliveryReportAvailable;
	}

	public void setReadReply(boolean readReply) {
		this.readReply = readReply;
		readReplyAvailable = true;
	}

	public boolean getReadReply() {
		return readReply;
	}

	public boolean isReadReplyAvailable() {
		return readReplyAvailable;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public boolean isMessageIdAvailable() {
		return messageId != null;
	}

	public void setMessageStatus(byte messageStatus) {
		this.messageStatus = messageStatus;
		messageStatusAvailable = true;
	}

	public byte getMessageStatus() {
		return messageStatus;
	}

	public boolean isStatusAvailable() {
		return messageStatusAvailable;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public boolean isContentTypeAvailable() {
		return contentType != null;
	}

	public void setMultipartRelatedType(String multipartRelatedType) {
		this.multipartRelatedType = multipartRelatedType;
	}

	public String getMultipartRelatedType() {
		return multipartRelatedType;
	}

	public void setPresentationId(String presentationId) {
		this.presentationId = presentationId;
	}

	public String getPresentationId() {
		return presentationId;
	}

	public boolean isPresentationAvailable() {
		return presentationId != null;
	}

	public void setFrom(String from) {
		this.from = new MMAddress(from);
	}

	public MMAddress getFrom() {
		return from;
	}

	public boolean isFromAvailable() {
		return from != null;
	}

	public void addToAddress(String address) {
		to.add(new MMAddress(address));
	}

	public Vector getTo() {
		return to;
	}

	public void clearTo() {
		to.clear();
	}

	public boolean isToAvailable() {
		return !to.isEmpty();
	}

	public void addCcAddress(String address) {
		cc.add(new MMAddress(address));
	}

	public Vector getCc() {
		return cc;
	}

	public void clearCc() {
		cc.clear();
	}

	public boolean isCcAvailable() {
		return !cc.isEmpty();
	}

	public void addBccAddress(String address) {
		bcc.add(new MMAddress(address));
	}

	public Vector getBcc() {
		return bcc;
	}

	public void clearBcc() {
		bcc.clear();
	}

	public boolean isBccAvailable() {
		return !bcc.isEmpty();
	}

	/**
	 * @return the version as major.minor (0x90 gives "1.0")
	 */
	public String getVersionAsString() {
		return ((version & 0x70) >> 4) + "." + (version & 0x0F);
	}

	public void addContent(MMContent content) {
		contents.add(content);
	}

	public MMContent getContent(int index) {
		return (MMContent) contents.get(index);
	}

	/**
	 * @return the part whose content id is contentId, or null if there is none
	 */
	public MMContent getContent(String contentId) {
		for (int i = 0; i < contents.size(); i++) {
			if (getContent(i).getContentId().equals(contentId)) {
				return getContent(i);
			}
		}
		return null;
	}

	public int getNumContents() {
		return contents.size();
	}

	/**
	 * @return the part whose content id is the presentation id
	 */
	public MMContent getPresentation() {
		return getContent(presentationId);
	}
}
