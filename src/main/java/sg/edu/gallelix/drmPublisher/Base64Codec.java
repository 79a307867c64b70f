package sg.edu.gallelix.drmPublisher;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base64 Codec for Base64 encoding and decoding described in <a href="http://www.ietf.org/rfc/rfc1521.txt">RFC 1521</a>.
 * The lines are wrapped every 76 characters and terminate with a newline '\n' for
 * encoding and illegal characters are ignored for decoding
 */

public class Base64Codec {
	
	/**
	 * Base64 encoding of the input byte array. Generates lines of up to 76
	 * characters long terminated by newline '\n' characters.
	 * 
	 * @param toConvert byte array
	 * @return Base64 encoding of the input bytes
	 */
	public static char[] encodeBase64(byte[] toConvert) {
		int nbBytes = toConvert.length;
		StringBuffer buffer = new StringBuffer();
		int addedCariage = 0;
		for (int i = 0; i < nbBytes; i += 3) {
			int currentLength = Math.min(3, nbBytes - i);
			byte[] currentBytes = new byte[currentLength];
			System.arraycopy(toConvert, i, currentBytes, 0, currentLength);
			buffer.append(encodeThreeBytes(currentBytes));
			// Each group adds 4 chars, so a line fills after 19 groups (57 input bytes). Newlines
			// are left out of the count, so 57 bytes give 76 chars plus a trailing '\n'.
			if ((buffer.length() - addedCariage) % 76 == 0){
				addedCariage++;
				buffer.append('\n');
			}
		}
		return buffer.toString().toCharArray();
	}

	/**
	 * Base64 decoding of the input character array. Illegal characters are
	 * ignored such as newline characters '\n' etc
	 * 
	 * @param toDecode character array
	 * @return decoded byte array
	 */
	public static byte[] decodeBase64(char[] toDecode) {
		StringBuffer charBuffer = new StringBuffer();
		ByteArrayOutputStream bytesBuffer = new ByteArrayOutputStream();
		charBuffer.append(toDecode);
		// Anything outside the Base64 alphabet and '=' is dropped before decoding, newlines
		// included.
		Pattern p = Pattern.compile("[^a-zA-Z0-9\\+\\/=]");
		Matcher m = p.matcher(charBuffer.toString());
		charBuffer = new StringBuffer();
		while (m.find())
			m.appendReplacement(charBuffer, "");
		m.appendTail(charBuffer);
		int nbChars = charBuffer.length();
		// What is left must come in whole 4-char groups. Empty input gives an empty array.
		if (nbChars % 4 != 0)
			throw new IllegalArgumentException();
		for (int i = 0; i < nbChars; i += 4) {
			char[] tmpChars = new char[4];
			charBuffer.getChars(i, i+4, tmpChars, 0);
			byte[] decoded = decodeFourChars(tmpChars);
			bytesBuffer.write(decoded, 0, decoded.length);
		}
		return bytesBuffer.toByteArray();
	}

	/**
	 * Base64 encoding of the three byte input array generated as 4-character
	 * result
	 * 
	 * @param threeBytes three byte array
	 * @return 4 character array
	 */
	protected static char[] encodeThreeBytes(byte[] threeBytes) {
		int bitStream = 0;
		int toPaddleSize = threeBytes.length;
		char[] toReturn = new char[4];
		int paddling = 0;
		if (toPaddleSize > 3)
			throw new IllegalArgumentException();
		if (toPaddleSize < 3) {
			byte[] inputCopy = new byte[toPaddleSize];
			System.arraycopy(threeBytes, 0, inputCopy, 0, toPaddleSize);
			threeBytes = new byte[3];
			System.arraycopy(inputCopy, 0, threeBytes, 0, toPaddleSize);
			// The missing bytes are filled with zeros, and paddling records how many there were:
			// one input byte gives 2, two input bytes give 1.
			for (; toPaddleSize + paddling < 3; paddling++)
				threeBytes[toPaddleSize + paddling] = 0;
		}
		// The & 0xFF keeps negative bytes from sign-extending into the higher bits of the int.
		for (int i = 0; i <= 2; i++)
			bitStream += (threeBytes[i] & 0xFF) << (8 * (2 - i));
		for (int i = 3; i >= 0; i--) {
			toReturn[i] = encodeSixBits((byte) (bitStream & 0x3F));
			bitStream >>= 6;
		}
		// The last paddling chars become '='. For example, the single byte 0x4D becomes 0x4D0000
		// and encodes as "TQ==".
		while (paddling-- > 0)
			toReturn[3 - paddling] = '=';

		return toReturn;
	}

	/**
	 * Encoding a 6-bit input byte on to a character based on the Base64
	 * mapping table.
	 * 
	 * @param six 6-bit byte
	 * @return Base64 mapped character
	 */
	protected static char encodeSixBits(byte six) {
		// Only values 0 to 63 are accepted. Negative bytes are rejected as well, because their top
		// bits are set.
		if ((six & 0xC0) != 0)
			throw new IllegalArgumentException();
		if (six < 26)
			return (char) ('A' + six);
		if (six < 52)
			return (char) ('a' + (six - 26));
		if (six < 62)
			return (char) ('0' + (six - 52));
		if (six == 62)
			return '+';
		return '/';
	}

	/**
	 * Base64 decoding 4 characters array and return up to 3 bytes
	 * 
	 * @param toDecode 4 character array
	 * @return byte array of 1 to 3 bytes, depending on the padding
	 */
	protected static byte[] decodeFourChars(char[] toDecode) {
		int bitStream = 0;
		int paddling = 0;
		if (toDecode.length != 4)
			throw new IllegalArgumentException();
		// Trailing '=' chars are counted. Three or four of them fall through to the exception at
		// the end.
		for (int i = 3; ((i >= 0) && (toDecode[i] == '=')); i--)
			paddling++;
		if (paddling <= 2) {
			byte[] toReturn = new byte[3 - paddling];
			for (int i = 0; i < 4; i++)
				bitStream += decodeSixBits(toDecode[i]) << (6 * (3 - i));
			// This shifts out the zero bits that the padding contributed. "TQ==" gives 0x4D0000 >>
			// 16 = 0x4D, which is one byte.
			bitStream >>= 8 * paddling;
			for (int i = toReturn.length - 1; i >= 0; i--) {
				toReturn[i] = (byte) (bitStream & 0xFF);
				bitStream >>= 8;
			}
			return toReturn;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Decoding a Base64 mapped input character into its 6-bit binary
	 * equivalent using the Base64 mapping table.
	 * 
	 * @param c a character
	 * @return decoded 6-bit binary stream
	 */
	protected static byte decodeSixBits(char c) {
		if (c == '=') {
			return 0;
		}
		if ((c >= 'A') && (c <= 'Z')) {
			return (byte) (c - 'A');
		}
		if ((c >= 'a') && (c <= 'z')) {
			return (byte) (c - 'a' + 26);
		}
		if ((c >= '0') && (c <= '9')) {
			return (byte) (c - '0' + 52);
		}
		if (c == '+') {
			return 62;
		}
		// Anything not matched above, '/' included, maps to 63.
		return 63;
	}
}
