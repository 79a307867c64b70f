package sg.edu.gallelix.drmPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MMSFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesEncodedSendRequest() throws Exception {
		File dm = folder.newFile("logo.dm");
		Files.write(dm.toPath(), new byte[] {1, 2, 3, 4});
		MMSFile mms = new MMSFile("+6591234567/TYPE=PLMN", "joe@example.com/TYPE=RFC822", null, null);
		mms.AddContent(dm);
		mms.setSubject("Logo");
		mms.setPriority((byte) 0x81);
		File written = mms.generateMMSFile(folder.getRoot().getPath() + File.separator);

		assertEquals(new File(folder.getRoot(), "logo.dm.mms"), written);
		assertEquals("\u008C\u0080" + "\u0098" + "0123456789" + "\0" + "\u008D\u0090"
				+ "\u0089\u0017\u0080" + "+6591234567/TYPE=PLMN" + "\0"
				+ "\u0097" + "joe@example.com/TYPE=RFC822" + "\0"
				+ "\u0096" + "Logo" + "\0"
				+ "\u008F\u0081"
				+ "\u0084\u00A3"
				+ "\u0001" + "\u002C" + "\u0004"
				+ "application/vnd.oma.drm.message" + "\0"
				+ "\u00C0\"<logo.dm>" + "\0"
				+ "\u0001\u0002\u0003\u0004",
				new String(Files.readAllBytes(written.toPath()), "ISO-8859-1"));
	}

	@Test
	public void refusesMissingAddressesAndFormatsAddresses() throws Exception {
		assertThrows(IllegalArgumentException.class, () -> new MMSFile(null, "+6591234567/TYPE=PLMN", null, null));
		assertThrows(IllegalArgumentException.class, () -> new MMSFile("+6591234567/TYPE=PLMN", null, null, null));
		MMSFile mms = new MMSFile("+6591234567/TYPE=PLMN", "joe@example.com/TYPE=RFC822", null, null);
		assertThrows(IOException.class, () -> mms.AddContent(new File(folder.getRoot(), "missing.dm")));
		assertEquals("+6591234567/TYPE=PLMN", MMSFile.formatAddress("+65 9123-4567"));
		assertEquals("joe@example.com/TYPE=RFC822", MMSFile.formatAddress("joe@example.com"));
		assertThrows(NonMMSAddressException.class, () -> MMSFile.formatAddress("6591234567"));
	}
}
