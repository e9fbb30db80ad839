// Replacement of the com.wlx.common utility library (no registry serves it): file reading.
package com.wlx.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	/**
	 * Reads the named file from the app's files dir, or else from its assets. A missing or
	 * unreadable file gives an empty array, never null.
	 */
	public static byte[] readFile(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = file.exists() ? new FileInputStream(file) : context.getAssets().open(name);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			return new byte[0];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return out.toByteArray();
	}
}
