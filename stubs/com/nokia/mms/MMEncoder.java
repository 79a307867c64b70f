/*
 * Replacement of the Nokia MMS Java Library, written for drmPublisher from MMSFile's calls:
 * encodes a message as a binary PDU, its headers by WAP-209-MMSEncapsulation, their values
 * and the multipart body by WAP-230-WSP.
 */
package com.nokia.mms;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Vector;

public class MMEncoder {
	private MMMessage message;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void setMessage(MMMessage message) {
		this.message = message;
	}

	/**
	 * @return the PDU made by the last encodeMessage
	 */
	public byte[] getMessage() {
		return out.toByteArray();
	}

	public void encodeMessage() {
		out = new ByteArrayOutputStream();
		writeOctet(0x8C, message.isMessageTypeAvailable(), message.getMessageType());
		writeText(0x98, message.getTransactionId());
		writeOctet(0x8D, message.isVersionAvailable(), message.getVersion());
		if (message.isDateAvailable()) {
			out.write(0x85);
			writeLongInteger(out, message.getDate().getTime() / 1000);
		}
		if (message.isFromAvailable()) {
			ByteArrayOutputStream from = new ByteArrayOutputStream();
			from.write(0x80);
			writeText(from, message.getFrom().getAddress());
			out.write(0x89);
			writeValue(from);
		}
		writeAddresses(0x97, message.getTo());
		writeAddresses(0x82, message.getCc());
		writeAddresses(0x81, message.getBcc());
		writeText(0x96, message.getSubject());
		writeOctet(0x8A, message.isMessageClassAvailable(), message.getMessageClass());
		writeTime(0x88, message.getExpiry(), message.isExpiryAbsolute());
		writeTime(0x87, message.getDeliveryTime(), message.isDeliveryTimeAbsolute());
		writeOctet(0x8F, message.isPriorityAvailable(), message.getPriority());
		writeOctet(0x94, message.isSenderVisibilityAvailable(), message.getSenderVisibility());
		writeOctet(0x86, message.isDeliveryReportAvailable(), message.getDeliveryReport() ? 0x80 : 0x81);
		writeOctet(0x90, message.isReadReplyAvailable(), message.getReadReply() ? 0x80 : 0x81);
		writeText(0x8B, message.getMessageId());
		writeOctet(0x95, message.isStatusAvailable(), message.getMessageStatus());
		if (message.isContentTypeAvailable()) {
			writeContentType();
		}

		writeUintvar(out, message.getNumContents());
		for (int i = 0; i < message.getNumContents(); i++) {
			MMContent part = message.getContent(i);
			ByteArrayOutputStream headers = new ByteArrayOutputStream();
			writeText(headers, part.getType());
			headers.write(0xC0);
			headers.write('"');
			writeText(headers, "<" + part.getContentId() + ">");
			writeUintvar(out, headers.size());
			writeUintvar(out, part.getContent().length);
			out.write(headers.toByteArray(), 0, headers.size());
			out.write(part.getContent(), 0, part.getContent().length);
		}
	}

	private void writeContentType() {
		String type = message.getContentType();
		out.write(0x84);
		if (type.equalsIgnoreCase("application/vnd.wap.multipart.mixed")) {
			out.write(0xA3);
		}
		else if (!type.equalsIgnoreCase("application/vnd.wap.multipart.related")) {
			writeText(out, type);
		}
		else if (message.getMultipartRelatedType() == null || !message.isPresentationAvailable()) {
			out.write(0xB3);
		}
		else {
			ByteArrayOutputStream value = new ByteArrayOutputStream();
			value.write(0xB3);
			value.write(0x89);
			writeText(value, message.getMultipartRelatedType());
			value.write(0x8A);
			writeText(value, "<" + message.getPresentationId() + ">");
			writeValue(value);
		}
	}

	private void writeOctet(int header, boolean available, int value) {
		if (available) {
			out.write(header);
			out.write(value);
		}
	}

	private void writeText(int header, String value) {
		if (value != null) {
			out.write(header);
			writeText(out, value);
		}
	}

	private void writeAddresses(int header, Vector addresses) {
		for (int i = 0; i < addresses.size(); i++) {
			writeText(header, ((MMAddress) addresses.get(i)).getAddress());
		}
	}

	/**
	 * Writes an expiry or a delivery time: absolute-token 0x80 or relative-token 0x81, then its seconds.
	 */
	private void writeTime(int header, Date time, boolean absolute) {
		if (time != null) {
			ByteArrayOutputStream value = new ByteArrayOutputStream();
			value.write(absolute ? 0x80 : 0x81);
			writeLongInteger(value, time.getTime() / 1000);
			out.write(header);
			writeValue(value);
		}
	}

	/**
	 * Writes a value-length, then the value.
	 */
	private void writeValue(ByteArrayOutputStream value) {
		if (value.size() < 31) {
			out.write(value.size());
		}
		else {
			out.write(31);
			writeUintvar(out, value.size());
		}
		out.write(value.toByteArray(), 0, value.size());
	}

	/**
	 * Writes a text string: a quote 0x7F first if its first octet is 128 or more, the text, then 0x00.
	 */
	private static void writeText(ByteArrayOutputStream stream, String text) {
		byte[] bytes = text.getBytes();
		if (bytes.length > 0 && (bytes[0] & 0x80) != 0) {
			stream.write(0x7F);
		}
		stream.write(bytes, 0, bytes.length);
		stream.write(0);
	}

	/**
	 * Writes a long integer: its length in octets, then its octets, the most significant first.
	 */
	private static void writeLongInteger(ByteArrayOutputStream stream, long value) {
		int length = 1;
		while (length < 8 && (value >>> (8 * length)) != 0) {
			length++;
		}
		stream.write(length);
		for (int i = length - 1; i >= 0; i--) {
			stream.write((int) (value >>> (8 * i)));
		}
	}

	/**
	 * Writes an unsigned integer in 7-bit octets, the most significant first, all but the last with bit 8 set.
	 */
	private static void writeUintvar(ByteArrayOutputStream stream, int value) {
		int shift = 28;
		while (shift > 0 && (value >>> shift) == 0) {
			shift -= 7;
		}
		for (; shift > 0; shift -= 7) {
			stream.write(0x80 | ((value >>> shift) & 0x7F));
		}
		stream.write(value & 0x7F);
	}
}
