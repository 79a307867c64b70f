/*
 * Checks Base64Codec against java.util.Base64 and fixed vectors: line-wrapped encoding, decoding
 * back to the input, and padding.
 */
package sg.edu.gallelix.drmPublisher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Base64;
import java.util.Random;

import org.junit.Test;

public class Base64CodecTest {
	@Test
	public void roundTripOfWrappedLines() {
		byte[] bytes = new byte[100];
		new Random(1).nextBytes(bytes);
		char[] encoded = Base64Codec.encodeBase64(bytes);
		// 100 bytes encode to 136 characters, so the reference breaks the text once, after 76
		// characters, with a lone \n and no trailing separator; the codec's output must match that
		// exactly.
		assertEquals(Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes), new String(encoded));
		assertArrayEquals(bytes, Base64Codec.decodeBase64(encoded));
	}

	@Test
	public void padding() {
		// One, two and three input bytes give two, one and no '=' padding characters.
		String[][] vectors = {{"M", "TQ=="}, {"Ma", "TWE="}, {"Man", "TWFu"}};
		for (int i = 0; i < vectors.length; i++) {
			assertEquals(vectors[i][1], new String(Base64Codec.encodeBase64(vectors[i][0].getBytes())));
			assertEquals(vectors[i][0], new String(Base64Codec.decodeBase64(vectors[i][1].toCharArray())));
		}
	}
}
