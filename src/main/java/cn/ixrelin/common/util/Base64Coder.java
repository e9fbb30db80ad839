/*
 * Base64 codec that works over OutputStreams: writeString decodes text and writeBytes encodes
 * bytes, and each returns how many units it wrote. Decoding looks characters up in decodeTable,
 * which the constructor fills from ALPHABET, so the table is ready before any call.
 */
package cn.ixrelin.common.util;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder implements Encoder {
	protected final byte ALPHABET[] = { (byte) 'A', (byte) 'B', (byte) 'C',
			(byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
			(byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
			(byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
			(byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W',
			(byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
			(byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
			(byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
			(byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
			(byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
			(byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
			(byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
			(byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
			(byte) '/' };
	/**
	 * Indexed by character code, it holds each alphabet character's 6-bit value and -1 everywhere
	 * else. OR-ing looked-up values therefore goes negative exactly when one of them is invalid. A
	 * character code of 128 or more falls outside the table and throws.
	 */
	protected final byte decodeTable[] = new byte[128];
	protected byte PAD = (byte) '=';

	public Base64Coder() {
		initDecodeTable();
	}

	protected void initDecodeTable() {
		for (int i = 0; i < decodeTable.length; i++)
			decodeTable[i] = (byte) -1;

		for (int i = 0; i < ALPHABET.length; i++)
			decodeTable[ALPHABET[i]] = (byte) i;
	}

	private int decodeQuad(OutputStream out, char p1, char p2, char p3, char p4)
			throws IOException {
		int result = 0;
		// Handles the final group: 'xx==' yields one byte, 'xxx=' two, and four data characters
		// three. For 'TWE=' the values 19, 22 and 4 give (19<<2)|(22>>4)=77 and
		// (22<<4)|(4>>2)=353. The second is written as 97, because OutputStream.write keeps only
		// the low eight bits.
		if (p3 == this.PAD) {
			byte a1 = this.decodeTable[p1];
			byte a2 = this.decodeTable[p2];
			if ((a1 | a2) < 0) {
				throw new IOException(
						"invalid characters encountered at end of base64 data");
			}
			int b1 = a1;
			int b2 = a2;
			out.write((b1 << 2) | (b2 >> 4));
			result = 1;
		} else if (p4 == this.PAD) {
			byte a1 = this.decodeTable[p1];
			byte a2 = this.decodeTable[p2];
			byte a3 = this.decodeTable[p3];
			if ((a1 | a2 | a3) < 0) {
				throw new IOException(
						"invalid characters encountered at end of base64 data");
			}
			int b1 = a1;
			int b2 = a2;
			int b3 = a3;
			out.write((b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			result = 2;
		} else {
			byte a1 = this.decodeTable[p1];
			byte a2 = this.decodeTable[p2];
			byte a3 = this.decodeTable[p3];
			byte a4 = this.decodeTable[p4];
			if ((a1 | a2 | a3 | a4) < 0) {
				throw new IOException(
						"invalid characters encountered at end of base64 data");
			}
			int b1 = a1;
			int b2 = a2;
			int b3 = a3;
			int b4 = a4;
			out.write((b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			out.write((b3 << 6) | b4);
			result = 3;
		}
		return result;
	}

	private int skipWhitespace(String encoded, int position, int endIndex) {
		int pos = position;
		while ((pos < endIndex) && isWhitespace(encoded.charAt(pos)))
			pos++;
		return pos;
	}

	private boolean isWhitespace(char ch) {
		return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
	}

	@Override
	public int writeString(String encoded, OutputStream out) throws IOException {
		int i = 0;
		int end = encoded.length();
		// Trailing whitespace is trimmed first so that the last four characters form the final
		// group, which decodeQuad handles outside the loop. Text with fewer than four such
		// characters makes charAt throw.
		while ((end > 0) && isWhitespace(encoded.charAt(end - 1)))
			end--;
		int endIndex = end - 4;
		i = skipWhitespace(encoded, 0, endIndex);
		int decodedCharacters = 0;

		// Decodes full groups before the final four characters and skips whitespace between
		// characters. An '=' here is not in the table, so it throws.
		while (i < endIndex) {
			byte b1 = this.decodeTable[encoded.charAt(i)];
			i = skipWhitespace(encoded, i + 1, endIndex);
			byte b2 = this.decodeTable[encoded.charAt(i)];
			i = skipWhitespace(encoded, i + 1, endIndex);
			byte b3 = this.decodeTable[encoded.charAt(i)];
			i = skipWhitespace(encoded, i + 1, endIndex);
			byte b4 = this.decodeTable[encoded.charAt(i)];

			if ((b1 | b2 | b3 | b4) < 0) {
				throw new IOException(
						"invalid characters encountered in base64 data");
			}
			out.write((b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			out.write((b3 << 6) | b4);

			i = skipWhitespace(encoded, i + 1, endIndex);
			// Counts bytes written, three per group.
			decodedCharacters += 3;
		}
		int rem = decodeQuad(out, encoded.charAt(end - 4), encoded
				.charAt(end - 3), encoded.charAt(end - 2), encoded
				.charAt(end - 1));
		decodedCharacters += rem;
		return decodedCharacters;
	}

	@Override
	public int writeBytes(byte[] input, int offset, int length,
			OutputStream out) throws IOException {
		// Encodes whole 3-byte groups first, then pads the remainder. For length 5, one group
		// gives four characters, and the two leftover bytes give three characters plus one '=', so
		// the method returns 8.
		int remainder = length % 3;
		int limit = length - remainder;
		int encodedCharacters = 0;
		for (int i = offset; i < offset + limit; i += 3) {
			int bits = (((input[i] & 0xff) << 16)
					| ((input[i + 1] & 0xff) << 8) | (input[i + 2] & 0xff));
			out.write(this.ALPHABET[(bits >>> 18) & 0x3f]);
			out.write(this.ALPHABET[(bits >>> 12) & 0x3f]);
			out.write(this.ALPHABET[(bits >>> 6) & 0x3f]);
			out.write(this.ALPHABET[bits & 0x3f]);

			encodedCharacters += 4;
		}

		switch (remainder) {
		case 1:
			// For one leftover byte it writes the top six bits, then the low two bits shifted into
			// a 6-bit index, then two pad characters.
			int bits = (input[offset + limit] & 0xff);
			out.write(this.ALPHABET[(bits >>> 2) & 0x3f]);
			out.write(this.ALPHABET[(bits << 4) & 0x3f]);
			out.write(this.PAD);
			out.write(this.PAD);
			encodedCharacters += 4;
			break;
		case 2:
			bits = ((input[offset + limit] & 0xff) << 8)
					| (input[offset + limit + 1] & 0xff);
			out.write(this.ALPHABET[(bits >>> 10) & 0x3f]);
			out.write(this.ALPHABET[(bits >>> 4) & 0x3f]);
			out.write(this.ALPHABET[(bits << 2) & 0x3f]);
			out.write(this.PAD);
			encodedCharacters += 4;
			break;
		}
		return encodedCharacters;
	}
}
