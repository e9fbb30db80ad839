/*
 * Contract for writing a string or a byte range to a given stream, each returning an int.
 */
package cn.ixrelin.common.util;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
	int writeString(String str,OutputStream out) throws IOException;
	int writeBytes(byte b[], int off, int len,OutputStream out) throws IOException;
}
