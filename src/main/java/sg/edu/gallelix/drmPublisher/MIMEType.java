package sg.edu.gallelix.drmPublisher;

import java.io.File;
import java.util.Random;

/**
 * MIME helpers for the DRM files: the media type of a file from its extension, and the
 * boundary strings of the multipart DM files (RFC 2046, 5.1.1).
 */
public class MIMEType {
	/**
	 * Extensions are matched without their dot, ignoring case; the first matching row wins.
	 */
	private static final String[][] CONTENT_TYPES = {
		{"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"gif", "image/gif"}, {"png", "image/png"},
		{"bmp", "image/bmp"}, {"wbmp", "image/vnd.wap.wbmp"}, {"mid", "audio/midi"}, {"midi", "audio/midi"},
		{"amr", "audio/amr"}, {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"3gp", "video/3gpp"},
		{"mp4", "video/mp4"}, {"txt", "text/plain"}, {"jar", "application/java-archive"},
		{"jad", "text/vnd.sun.j2me.app-descriptor"}, {"dm", "application/vnd.oma.drm.message"},
		{"dd", "application/vnd.oma.dd+xml"}
	};
	private static final String BOUNDARY_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final Random random = new Random();

	/**
	 * @param extension a file extension, without its dot (ex: "png")
	 * @return the media type for this extension, or application/octet-stream if it is unknown
	 */
	public String getMIMEContentType(String extension) {
		for (int i = 0; i < CONTENT_TYPES.length; i++) {
			if (CONTENT_TYPES[i][0].equalsIgnoreCase(extension)) {
				return CONTENT_TYPES[i][1];
			}
		}
		return "application/octet-stream";
	}

	/**
	 * @param file a file whose name ends with its extension
	 * @return the media type for the extension of the file name
	 */
	public String getMIMEContentType(File file) {
		String fileName = file.getName();
		// Only the last dot counts, so "media.v2/logo.dm" looks up "dm". A name with no dot gives
		// -1 + 1 = 0, so the whole name is looked up and falls back to application/octet-stream.
		return getMIMEContentType(fileName.substring(fileName.lastIndexOf('.') + 1));
	}

	/**
	 * @return a new random boundary string, valid for isValidBoundaryString
	 */
	public static String generateRandomBoundaryString() {
		StringBuffer boundary = new StringBuffer();
		// This yields 40 letters or digits and never a space, so the result always passes
		// isValidBoundaryString.
		for (int i = 0; i < 40; i++) {
			boundary.append(BOUNDARY_CHARACTERS.charAt(random.nextInt(BOUNDARY_CHARACTERS.length())));
		}
		return boundary.toString();
	}

	/**
	 * @param boundary the boundary string to check
	 * @return true if the boundary has 1 to 70 digits, letters, characters among '()+_,-./:=? and spaces,
	 * and does not end with a space
	 */
	public static boolean isValidBoundaryString(String boundary) {
		// Up to 69 characters that may be spaces, then one that may not: 1 to 70 characters in
		// all, so "" fails.
		return boundary != null && boundary.matches("[0-9A-Za-z'()+_,\\-./:=? ]{0,69}[0-9A-Za-z'()+_,\\-./:=?]");
	}
}
