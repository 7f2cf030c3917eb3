/*
 * format writes the low 48 bits of a long as six upper-case hex pairs, most significant first, and
 * parse reads hex pairs at every third character back into a long.
 */
package in.ubee.private_;

/**
 *
 * Converts MAC addresses between their readable form and a long.
 *
 */
public class MacAddress {

	public static String format(long address) {
		StringBuilder sb = new StringBuilder();
		for (int i = 5; i >= 0; --i) {
			// For example, 0x0123456789ABL gives 01:23:45:67:89:AB; bits above the sixth byte are
			// ignored.
			String byteHex = String.format("%02X", (address >> (i * 8)) & 0xFF);
			sb.append(byteHex);
			if (i != 0) sb.append(':');
		}
		return sb.toString();
	}

	public static long parse(String macStr) {
		long address = 0;
		// Six two-digit groups with separators need 17 characters.
		if (macStr.length() < 17) {
			return address;
		}

		// Separator characters are not checked, and a non-hex digit counts as 0.
		for (int i = 0; i < 6; ++i) {
			char c1 = macStr.charAt(i * 3);
			char c2 = macStr.charAt(i * 3 + 1);
			address <<= 8;
			// The mask drops the byte's sign extension; without it, 0xAB would set all the upper
			// bits.
			address |= (combineHexDigits(c1, c2) & 0xFF);
		}
		return address;
	}

	private static byte combineHexDigits(char c1, char c2) {
		return (byte) ((hexDigitValue(c1) << 4) | hexDigitValue(c2));
	}

	private static byte hexDigitValue(char c) {
		if ('0' <= c && c <= '9') {
			return (byte)(c - '0');
		} else if ('a' <= c && c <= 'f') {
			return (byte)(c - 'a' + 10);
		} else if ('A' <= c && c <= 'F') {
			return (byte)(c - 'A' + 10);
		} else {
			return 0;
		}
	}

}
