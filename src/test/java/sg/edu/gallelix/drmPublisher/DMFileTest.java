/*
 * Checks DMFile output for a 100-byte PNG. The binary form is compared byte for byte, using a
 * fixed boundary. The base64 form is checked by its header and trailer, by its boundary, which the
 * test does not set, and by its decoded body.
 */
package sg.edu.gallelix.drmPublisher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DMFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesBinaryAndBase64DMFiles() throws Exception {
		byte[] content = new byte[100];
		for (int i = 0; i < content.length; i++) {
			// Values i*7 pass 127 and wrap, so the body holds high octets; ISO-8859-1 maps each of
			// them to a single char.
			content[i] = (byte) (i * 7);
		}
		File media = folder.newFile("logo.png");
		Files.write(media.toPath(), content);
		String path = folder.getRoot().getPath() + File.separator;

		DMFile binary = new DMFile(media);
		// A trailing space breaks the boundary rule, so false is returned; boundary-1 is then
		// accepted.
		assertFalse(binary.setBoundaryString("ends with a space "));
		assertTrue(binary.setBoundaryString("boundary-1"));
		File dm = binary.generateDMFile("bin_", path);
		// The prefix goes before the media file's name, with its extension replaced by .dm.
		assertEquals(new File(path + "bin_logo.dm"), dm);
		// Binary layout: --boundary, CRLF, the two headers, a blank line, the raw content, CRLF,
		// then --boundary-- with no final CRLF.
		assertEquals("--boundary-1\r\nContent-type: image/png\r\nContent-Transfer-Encoding: binary\r\n\r\n"
				+ new String(content, "ISO-8859-1") + "\r\n--boundary-1--",
				new String(Files.readAllBytes(dm.toPath()), "ISO-8859-1"));

		// The false argument selects base64 transfer encoding; no boundary is set, so the one
		// checked below is whatever DMFile chose.
		DMFile base64 = new DMFile(false, media);
		String text = new String(Files.readAllBytes(base64.generateDMFile("b64_", path).toPath()), "ISO-8859-1");
		String header = "--" + base64.getBoundaryString() + "\r\nContent-type: image/png\r\nContent-Transfer-Encoding: base64\r\n\r\n";
		String trailer = "\r\n--" + base64.getBoundaryString() + "--";
		assertTrue(MIMEType.isValidBoundaryString(base64.getBoundaryString()));
		assertTrue(text.startsWith(header));
		assertTrue(text.endsWith(trailer));
		// The body between header and trailer must decode back to the original bytes with the MIME
		// decoder, which skips line breaks.
		assertArrayEquals(content, Base64.getMimeDecoder().decode(text.substring(header.length(), text.length() - trailer.length())));
	}
}
