/*
 * Checks MIMEType's extension lookup and its boundary rules. The lookup ignores case, takes the
 * text after the file name's last dot and falls back to octet-stream. A boundary must have 1 to 70
 * allowed characters and no trailing space, and random boundaries must pass that rule.
 */
package sg.edu.gallelix.drmPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class MIMETypeTest {
	@Test
	public void contentTypeByExtension() {
		MIMEType mimeType = new MIMEType();
		assertEquals("image/png", mimeType.getMIMEContentType("png"));
		assertEquals("image/jpeg", mimeType.getMIMEContentType("JPG"));
		// The dot in the folder name media.v2 does not count; only the last dot of the file name
		// does.
		assertEquals("application/vnd.oma.drm.message", mimeType.getMIMEContentType(new File("media.v2/logo.dm")));
		assertEquals("application/octet-stream", mimeType.getMIMEContentType("xyz"));
	}

	@Test
	public void boundaryStringRules() {
		String seventy = "0123456789".repeat(7);
		assertTrue(MIMEType.isValidBoundaryString("a b'()+_,-./:=?"));
		assertTrue(MIMEType.isValidBoundaryString(seventy));
		// 70 characters is the longest allowed boundary; 71 fails.
		assertFalse(MIMEType.isValidBoundaryString(seventy + "0"));
		assertFalse(MIMEType.isValidBoundaryString("boundary "));
		assertFalse(MIMEType.isValidBoundaryString("bound*ary"));
		assertFalse(MIMEType.isValidBoundaryString(""));
		assertFalse(MIMEType.isValidBoundaryString(null));
		String random = MIMEType.generateRandomBoundaryString();
		assertTrue(MIMEType.isValidBoundaryString(random));
		// Two calls are expected to give different 40-character strings, since each character is
		// drawn at random.
		assertNotEquals(random, MIMEType.generateRandomBoundaryString());
	}
}
