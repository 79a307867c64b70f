package sg.edu.gallelix.drmPublisher;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Writes one content file as a single-part DM file: boundary, headers, blank line, body, CRLF,
 * then the closing boundary.
 */
public class DMFile implements Serializable {
	private File contentFile;
	private boolean hasBeenWritten;

	private String boundaryString = null;
	private String contentType = null;
	private boolean binaryEncoding = true;
	
	/**
	 * Create a new DMFile object for a given file. Generates the contentType from the extension of the contentFile
	 * @param contentFile the file whose content we want to encapsulate in a DM file
	 * @param binary define whether or not the file is binary or not.
	 */
	public DMFile(boolean binary, File contentFile) {
		this(contentFile);
		binaryEncoding = binary;
	}
	
	/**
	 * Create a new DMFile object for a given file. Generates the contentType from the extension of the contentFile
	 * @param contentFile the file whose content we want to encapsulate in a DM file
	 */
	public DMFile(File contentFile){
		this.contentFile = contentFile;
		String contentFileName = contentFile.getName();
		// The file name must contain a '.', or substring throws. The extension is passed on
		// without its dot.
		String extension = contentFileName.substring(contentFileName.lastIndexOf('.')).substring(1);
		contentType = new MIMEType().getMIMEContentType(extension);
		hasBeenWritten = false;
	}

	/**
	 * 
	 * @param prefix prefix for the DM file name (ex: for 'porsche.png': 'porsche.dm', prefix = ... '')
	 * @param path  path where the DM file should be created (ex: "c:"+File.separator)
	 * @return the DM file just created
	 * @throws IOException
	 */
	public File generateDMFile(String prefix, String path) throws IOException {
		String contentFileName =  this.contentFile.getName();

		// A boundary is generated only once and reused by later calls.
		if (boundaryString == null) {
			setRandomBoundaryString();
		}

		// "porsche.png" with prefix "x_" becomes "x_porsche.dm". path is prepended as is.
		contentFileName = prefix + contentFileName.substring(0,contentFileName.lastIndexOf('.')) + ".dm";
		File output = new File(path + contentFileName);
		
		FileOutputStream fos = new FileOutputStream(output);
		DataOutputStream out = new DataOutputStream(fos);
		out.write( ("--"+ boundaryString + '\r' + '\n').getBytes() );
		out.write( ("Content-type: "+ contentType + '\r' + '\n').getBytes() );
		out.write( ("Content-Transfer-Encoding: "+ ((binaryEncoding)?"binary" : "base64") + '\r' + '\n').getBytes() );
		// This empty line ends the header section.
		out.write(13); //&#xD;
		out.write(10); //&#xA;
		FileInputStream fis = new FileInputStream(this.contentFile);
	
		// available() is taken as the file size. A read returning fewer bytes raises IOException.
		int nbBytes = fis.available();
		byte[] rawBytes = new byte[nbBytes];
		if (fis.read(rawBytes) != nbBytes) {
			throw new IOException();
		}

		if (binaryEncoding) {			//binary encoding
			out.write(rawBytes);
		}
		else {					//base64 encoding
			// In base64 mode the body is wrapped at 76 chars, as done by Base64Codec.
			out.write(new String(Base64Codec.encodeBase64(rawBytes)).getBytes());
		}
		out.write(13); //&#xD;
		out.write(10); //&#xA;
		// The closing delimiter is "--boundary--", with no line break after it.
		out.write(("--"+ boundaryString + "--").getBytes());

		fis.close();
		// DataOutputStream keeps no buffer of its own here, so closing fos is enough to end the
		// file.
		fos.close();

		// This flag is only set once the whole file has been written.
		this.hasBeenWritten = true;
		return output;
	}

	/**
	 * 
	 * @param prefix prefix for the DM file name (ex: for 'porsche.png': 'porsche.dm', prefix = ... '')
	 * @return The DM file just created in the current directory
	 * @throws IOException
	 */
	public File generateDMFile(String prefix) throws IOException{
		return generateDMFile(prefix, "");
	}

	/**
	 * @return Returns the binaryEncoding.
	 */
	public boolean isBinaryEncoding() {
		return binaryEncoding;
	}
	
	/**
	 * @return Returns the contentType.
	 */
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * @return Returns the contentFile.
	 */
	public File getContentFile() {
		return contentFile;
	}

	
	/**
	 * @param binaryEncoding The binaryEncoding to set.
	 */
	public void setBinaryEncoding(boolean binaryEncoding) {
		this.binaryEncoding = binaryEncoding;
	}

	/**
	 * @param contentType The contentType to set.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Returns the state of the DM file associated to this object. If it has already been generated, returns true
	 * @return true if the DM file has already been created
	 */
	public boolean isHasBeenWritten() {
		return hasBeenWritten;
	}

	//***********************************************************************************
	// Boundary String methods
	//***********************************************************************************
	
	/**
	 * Sets a randomly generated boundary string. Exits the program if the generated
	 * boundary string is not a valid one.
	 */
	public void setRandomBoundaryString() {
		String toSet = MIMEType.generateRandomBoundaryString();
		// An invalid generated boundary ends the JVM with status 1.
		if (!setBoundaryString(toSet)){
			System.out.println("Unexpected error: an incorrect random boundary String has been generated.");
			System.out.println(toSet);
			System.out.println("The program will now exit.");
			System.exit(1);
		}
	}

	/**
	 * @return the boundaryString
	 */
	public String getBoundaryString() {
		return boundaryString;
	}
	
	/**
	 * allows the user to set its own boundary string. 
	 * the user should use this method only if he knows the syntax and other details about boundary strings
	 * otherwise it could result in an interoperability problem. (use setRandomBoundaryString)
	 * @param boundaryString sets the boundary string, returns true if the boundary string has been set (correct syntax) or false otherwise
	 */
	public boolean setBoundaryString(String boundaryString) {
		// A rejected string leaves the previous boundary unchanged.
		if (MIMEType.isValidBoundaryString(boundaryString)) {
			this.boundaryString = boundaryString;
			return true;
		}
		else {
			return false;
		}
	}
}
