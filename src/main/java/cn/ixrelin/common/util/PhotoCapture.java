/*
 * Lazily created singleton that starts the camera app with an output file in a cache folder, named
 * after the time startCamera was called. getPhotoUri builds the file from the shared
 * lastCaptureTime. Calling it after a capture therefore returns the same URI until the next
 * startCamera call.
 */
package cn.ixrelin.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.storage.CacheDirs;

import java.io.File;

public final class PhotoCapture {

	private final int ONE_KB = 1024;
	private final int ONE_MB = 1048576;
	private final int TWO_MB = 2097152;

	private static PhotoCapture instance = null;

	private long lastCaptureTime = 0l;

	private PhotoCapture() {
	}

	public synchronized static PhotoCapture getInstance() {
		if (instance == null) {
			instance = new PhotoCapture();
		}
		return instance;
	}

	/**
	 * take photo from camera
	 */
	public void startCamera(Activity activity, int cameraRequestCode) {
		try {
			// Set before getPhotoUri runs so the URI handed to the camera carries this capture's
			// time. Any failure, such as having no camera app, is printed and ignored.
			lastCaptureTime = System.currentTimeMillis();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
			activity.startActivityForResult(intent, cameraRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * generate photo URI
	 * 
	 * @return
	 */
	public Uri getPhotoUri() {
		Context ctx = RootApplication.getInstance();
		String dirPath = CacheDirs.createDir(ctx,
				ctx.getString(R.string.CachePathPics), true);
		String cacheDir = dirPath + File.separator
				+ "shansongPhoto";
		Uri photoUri = null;
		File photoFile = null;
		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdirs();
		}

		photoFile = new File(cacheDirFile, lastCaptureTime + ".jpg");

		photoUri = Uri.fromFile(photoFile);

		return photoUri;
	}

}
