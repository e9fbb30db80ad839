/*
 * Encodes a byte array with the URL-safe Base64 codec into a new byte array; any encoder
 * exception, including one from null input, becomes a WrappedStateException.
 */
package cn.ixrelin.common.util;

import java.io.ByteArrayOutputStream;

public class UrlSafeBase64 {
    static final private Encoder encoder = new UrlSafeBase64Codec();

    static public byte[] encode(byte[] data) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            encoder.writeBytes(data, 0, data.length, byteOut);
        } catch (Exception e) {
            throw new WrappedStateException("exception encoding URL safe base64 data: "
                    + e.getMessage(), e);
        }
        return byteOut.toByteArray();
    }

}
