/*
 * Checks the descriptor XML that DDFile writes. By default the descriptor holds the DM file's
 * canonical path and byte size and lists both content types. Its elements are separated by CRLF,
 * and values given to setters are XML-escaped.
 */
package sg.edu.gallelix.drmPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesDescriptorBesideDMFile() throws Exception {
		File dm = folder.newFile("logo.dm");
		// 42 zero bytes give a known length to check against the size element.
		Files.write(dm.toPath(), new byte[42]);
		DDFile dd = new DDFile(dm, "image/png");
		dd.setName("Logo");
		dd.setVendor("Gallelix");
		File written = dd.generateDDFile(folder.getRoot().getPath() + File.separator);

		// The output name comes from the DM file, logo.dm giving logo.dd, not from the name given
		// to setName.
		assertEquals(new File(folder.getRoot(), "logo.dd"), written);
		String xml = new String(Files.readAllBytes(written.toPath()));
		// The file holds exactly the toString text, which lets the second test check the XML
		// without reading a file.
		assertEquals(dd.toString(), xml);
		// Only a prefix is compared: objectURI defaults to the DM file's canonical path, and the
		// media type comes before the DRM message type.
		assertTrue(xml.startsWith("<media xmlns=\"http://www.openmobilealliance.org/xmlns/dd\">\r\n<objectURI>"
				+ dm.getCanonicalPath() + "</objectURI>\r\n<size>42</size>\r\n"
				+ "<type>image/png</type>\r\n<type>application/vnd.oma.drm.message</type>\r\n"
				+ "<name>Logo</name>\r\n<vendor>Gallelix</vendor>\r\n</media>"));
	}

	@Test
	public void settersWriteDescriptorElements() throws Exception {
		DDFile dd = new DDFile(folder.newFile("logo.dm"), "image/png");
		dd.setIconUrl("http://example.com/icon.png");
		dd.setObjectURI("http://example.com/logo.dm");
		dd.setName("Tom & Jerry <1>");
		String xml = dd.toString();
		// The ampersand and angle brackets in the name are written as entities.
		assertTrue(xml.contains("<name>Tom &amp; Jerry &lt;1&gt;</name>"));
		assertTrue(xml.contains("<objectURI>http://example.com/logo.dm</objectURI>"));
		assertTrue(xml.contains("<iconURI>http://example.com/icon.png</iconURI>"));
	}
}
