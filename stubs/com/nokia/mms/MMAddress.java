/*
 * Replacement of the Nokia MMS Java Library, written for drmPublisher from MMSFile's calls:
 * one address of a message.
 */
package com.nokia.mms;

public class MMAddress {
	private String address;

	/**
	 * @param address the address as given, such as "+6591234567/TYPE=PLMN"
	 */
	public MMAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
