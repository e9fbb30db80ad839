/*
 * Static Base64 decoder that runs text through one shared Base64Coder into a byte stream and
 * rethrows coder failures as Base64Exception.
 */
package cn.ixrelin.common.util;

import java.io.ByteArrayOutputStream;

public class Base64 {
	private static final Encoder encoder = new Base64Coder();

	public static byte[] decode(String encoded) {
		final int characters = encoded.length();
		// Capacity estimate only: eight characters give six bytes, and the stream grows if needed.
		int bytes = characters / 4 * 3;
		ByteArrayOutputStream stream = new ByteArrayOutputStream(bytes);

		try {
			encoder.writeString(encoded, stream);
		} catch (Exception e) {
			throw new Base64Exception("unable to decode base64 string: "
					+ e.getMessage(), e);
		}

		return stream.toByteArray();
	}

}
