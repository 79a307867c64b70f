/*
 * Builds an MMS message around an MMMessage and writes its encoded bytes to a .mms file. The
 * constructor fills in fixed header values, the sender and the recipients. AddContent reads each
 * file fully and attaches it as a part, and generateMMSFile then encodes the message with
 * MMEncoder and saves the bytes. Most other methods forward straight to the wrapped message, so
 * changes made through them show up in the next encoding. formatAddress is a separate static
 * helper that turns a phone number or email address into a typed address string.
 */
package sg.edu.gallelix.drmPublisher;

import com.nokia.mms.MMAddress;
import com.nokia.mms.MMContent;
import com.nokia.mms.MMEncoder;
import com.nokia.mms.MMMessage;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

public class MMSFile {
	/**
	 * The single wrapped message that every method reads or changes; it exists from construction,
	 * so the delegating methods never see null.
	 */
	protected MMMessage mms = new MMMessage();
	/**
	 * Names the output file; it is null until the first AddContent or setMmsFileName call.
	 */
	protected String mmsFileName;
	
	/**
	 * from is required, and a null from throws IllegalArgumentException. At least one of to, cc
	 * and bcc must be non-null, or the second IllegalArgumentException is thrown after from is
	 * already set. The strings are passed on as given; formatAddress is not applied here.
	 */
	public MMSFile (String fromNumber, String toNumber, String ccNumber, String bccNumber) {
		boolean isValid = false;

		// Fixed message type, transaction id and version; the setters further down can replace
		// them before encoding.
		mms.setMessageType((byte)-128);
		mms.setTransactionId("0123456789");
		mms.setVersion((byte)-112);

		if (fromNumber != null) {
			mms.setFrom(fromNumber);
		}
		else {
			throw new IllegalArgumentException("The from field is mandatory.");
		}

		if (toNumber != null) {
			mms.addToAddress(toNumber);
			isValid = true;
		}

		if (ccNumber != null) {
			mms.addCcAddress(ccNumber);
			isValid = true;
		}

		if (bccNumber != null) {
			mms.addBccAddress(bccNumber);
			isValid = true;
		}

		if (!isValid){
			throw new IllegalArgumentException("At least one of the fields To/Cc/Bcc is mandatory.");
		}
		// Set last; setContentType can replace it before generateMMSFile.
		mms.setContentType("application/vnd.wap.multipart.mixed");
	}
	
	public File generateMMSFile() {
		return generateMMSFile("");
	}
	/**
	 * The file is path + name + ".mms", where the name is mmsFileName, or "TestMMS" if none was
	 * set. For example, path "out/" after adding "porsche.dm" gives "out/porsche.dm.mms". Any
	 * exception during encoding or writing is printed and null is returned, so callers must check
	 * for null.
	 */
	public File generateMMSFile(String path) {
		MMEncoder encoder = new MMEncoder();
		encoder.setMessage(mms);
		try {
			encoder.encodeMessage();
			byte[] out = encoder.getMessage();
			return createMmsFile(out, path + ((this.mmsFileName == null)?"TestMMS":this.mmsFileName) + ".mms");
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}
	
	/**
	 * The part's content id is the file's name and its type comes from MIMEType for the file; read
	 * errors propagate as IOException.
	 */
	public void AddContent(File file) throws IOException {
		MMContent dmPart = new MMContent();
	
		byte[] content = readFile(file);
		dmPart.setContent(content, 0, content.length);
		dmPart.setContentId(file.getName());
		// Only the first added file names the output, unless setMmsFileName is called.
		if (mmsFileName == null)
			mmsFileName = file.getName();
		dmPart.setType(new MIMEType().getMIMEContentType(file));
		mms.addContent(dmPart);
	}

	private byte[] readFile (File file) throws IOException {
		int index;
		int fileSize = 0;
		RandomAccessFile fileH = null;

		try {
			fileH = new RandomAccessFile(file, "r");
			// The length is cast to int, and the buffer below is sized from it before any byte is
			// read.
			fileSize = (int) fileH.length();
		}
		catch (IOException ioErr) {
			System.err.println ("Cannot find " + file.getName());
			System.err.println (ioErr);
			// A failure to open is printed to standard error and then rethrown to AddContent.
			throw ioErr;
		}
		byte[] buf = new byte[fileSize];
		index = 0;

		// reads byte by byte until the end of the file is reached
		try {
			// The loop has no exit condition; the EOFException from readByte at end of file is the
			// normal way out.
			for (;;)  {
				buf[ index++ ] = fileH.readByte();
			}
		}
		catch (EOFException eofErr) {
		}
		catch (IOException ioErr) {
			// Any other read error is printed and the bytes read so far are returned, with the
			// rest of the buffer left as zeros.
			System.out.println ("ERROR in reading of file" + file);
		}
		return buf;
	}

	/**
	 * Writes the whole encoded array to filename, replacing any existing file; on any exception it
	 * prints the message and returns null.
	 */
	private File createMmsFile (byte[] output, String filename) {
		try {
			File f = new File(filename);
			FileOutputStream out = new FileOutputStream(f);
			out.write(output);
			out.close();
			return f;
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}

	/**
	 * The address methods forward the string to the message unchanged, without formatAddress.
	 */
	public void addBccAddress(String address) {
		mms.addBccAddress(address);
	}

	public void addCcAddress(String address) {
		mms.addCcAddress(address);
	}

	public void addToAddress(String address) {
		mms.addToAddress(address);
	}

	public void clearBcc() {
		mms.clearBcc();
	}

	public void clearCc() {
		mms.clearCc();
	}

	public void clearTo() {
		mms.clearTo();
	}

	public Vector getBcc() {
		return mms.getBcc();
	}

	public Vector getCc() {
		return mms.getCc();
	}

	public MMContent getContent(int index) {
		return mms.getContent(index);
	}

	public MMContent getContent(String contentId) {
		return mms.getContent(contentId);
	}

	public String getContentType() {
		return mms.getContentType();
	}

	public Date getDate() {
		return mms.getDate();
	}

	public boolean getDeliveryReport() {
		return mms.getDeliveryReport();
	}

	public Date getDeliveryTime() {
		return mms.getDeliveryTime();
	}

	public Date getExpiry() {
		return mms.getExpiry();
	}

	public MMAddress getFrom() {
		return mms.getFrom();
	}

	public byte getMessageClass() {
		return mms.getMessageClass();
	}

	public String getMessageId() {
		return mms.getMessageId();
	}

	public byte getMessageStatus() {
		return mms.getMessageStatus();
	}

	public byte getMessageType() {
		return mms.getMessageType();
	}

	public String getMultipartRelatedType() {
		return mms.getMultipartRelatedType();
	}

	public int getNumContents() {
		return mms.getNumContents();
	}

	public MMContent getPresentation() {
		return mms.getPresentation();
	}

	public String getPresentationId() {
		return mms.getPresentationId();
	}

	public byte getPriority() {
		return mms.getPriority();
	}

	public boolean getReadReply() {
		return mms.getReadReply();
	}

	public byte getSenderVisibility() {
		return mms.getSenderVisibility();
	}

	public String getSubject() {
		return mms.getSubject();
	}

	public Vector getTo() {
		return mms.getTo();
	}

	public String getTransactionId() {
		return mms.getTransactionId();
	}

	public byte getVersion() {
		return mms.getVersion();
	}

	public String getVersionAsString() {
		return mms.getVersionAsString();
	}

	public boolean isBccAvailable() {
		return mms.isBccAvailable();
	}

	public boolean isCcAvailable() {
		return mms.isCcAvailable();
	}

	public boolean isContentTypeAvailable() {
		return mms.isContentTypeAvailable();
	}

	public boolean isDateAvailable() {
		return mms.isDateAvailable();
	}

	public boolean isDeliveryReportAvailable() {
		return mms.isDeliveryReportAvailable();
	}

	public boolean isDeliveryTimeAbsolute() {
		return mms.isDeliveryTimeAbsolute();
	}

	public boolean isDeliveryTimeAvailable() {
		return mms.isDeliveryTimeAvailable();
	}

	public boolean isExpiryAbsolute() {
		return mms.isExpiryAbsolute();
	}

	public boolean isExpiryAvailable() {
		return mms.isExpiryAvailable();
	}

	public boolean isFromAvailable() {
		return mms.isFromAvailable();
	}

	public boolean isMessageClassAvailable() {
		return mms.isMessageClassAvailable();
	}

	public boolean isMessageIdAvailable() {
		return mms.isMessageIdAvailable();
	}

	public boolean isMessageTypeAvailable() {
		return mms.isMessageTypeAvailable();
	}

	public boolean isPresentationAvailable() {
		return mms.isPresentationAvailable();
	}

	public boolean isPriorityAvailable() {
		return mms.isPriorityAvailable();
	}

	public boolean isReadReplyAvailable() {
		return mms.isReadReplyAvailable();
	}

	public boolean isSenderVisibilityAvailable() {
		return mms.isSenderVisibilityAvailable();
	}

	public boolean isStatusAvailable() {
		return mms.isStatusAvailable();
	}

	public boolean isSubjectAvailable() {
		return mms.isSubjectAvailable();
	}

	public boolean isToAvailable() {
		return mms.isToAvailable();
	}

	public boolean isTransactionIdAvailable() {
		return mms.isTransactionIdAvailable();
	}

	public boolean isVersionAvailable() {
		return mms.isVersionAvailable();
	}

	public void setContentType(String contentType) {
		mms.setContentType(contentType);
	}

	public void setDate(Date date) {
		mms.setDate(date);
	}

	public void setDeliveryReport(boolean deliveryReport) {
		mms.setDeliveryReport(deliveryReport);
	}

	public void setDeliveryTime(Date deliveryTime) {
		mms.setDeliveryTime(deliveryTime);
	}

	public void setDeliveryTimeAbsolute(boolean deliveryTimeAbsolute) {
		mms.setDeliveryTimeAbsolute(deliveryTimeAbsolute);
	}

	public void setExpiry(Date expiry) {
		mms.setExpiry(expiry);
	}

	public void setExpiryAbsolute(boolean expiryAbsolute) {
		mms.setExpiryAbsolute(expiryAbsolute);
	}

	public void setFrom(String from) {
		mms.setFrom(from);
	}

	public void setMessageClass(byte messageClass) {
		mms.setMessageClass(messageClass);
	}

	public void setMessageId(String messageId) {
		mms.setMessageId(messageId);
	}

	public void setMessageStatus(byte messageStatus) {
		mms.setMessageStatus(messageStatus);
	}

	public void setMessageType(byte messageType) {
		mms.setMessageType(messageType);
	}

	public void setMultipartRelatedType(String multipartRelatedType) {
		mms.setMultipartRelatedType(multipartRelatedType);
	}

	public void setPresentationId(String presentationId) {
		mms.setPresentationId(presentationId);
	}

	public void setPriority(byte priority) {
		mms.setPriority(priority);
	}

	public void setReadReply(boolean readReply) {
		mms.setReadReply(readReply);
	}

	public void setSenderVisibility(byte senderVisibility) {
		mms.setSenderVisibility(senderVisibility);
	}

	public void setSubject(String subject) {
		mms.setSubject(subject);
	}

	public void setTransactionId(String transactionId) {
		mms.setTransactionId(transactionId);
	}

	public void setVersion(byte version) {
		mms.setVersion(version);
	}

	/**
	 * @return Returns the mmsFileName.
	 */
	public String getMmsFileName() {
		// Null until AddContent or setMmsFileName sets it; in that case generateMMSFile falls back
		// to "TestMMS".
		return mmsFileName;
	}
	/**
	 * @param mmsFileName The mmsFileName to set.
	 */
	public void setMmsFileName(String mmsFileName) {
		// Give the name without an extension, since generateMMSFile appends ".mms" itself.
		this.mmsFileName = mmsFileName;
	}
	
	
	
	public static String formatAddress(String currentAddress)
			throws NonMMSAddressException {
		if (currentAddress.startsWith("+")) { // number
			StringBuffer toReturn = new StringBuffer();
			toReturn.append('+');
			int n = currentAddress.length();
			for (int i = 1; i < n; i++) {
				char c = currentAddress.charAt(i);
				if (Character.isDigit(c)) {
					toReturn.append(c);
				}
			}
			toReturn.append("/TYPE=PLMN");
			return toReturn.toString();
		} else {
			int atIndex = currentAddress.indexOf('@');
			if (atIndex > 0) {
				return (new StringBuffer(currentAddress)).append(
						"/TYPE=RFC822").toString();
			} else {
				throw new NonMMSAddressException();
			}
		}
	}
	
}
