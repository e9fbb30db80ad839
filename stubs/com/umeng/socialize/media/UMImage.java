// Stand-in for Umeng share (can't be had here): a share image by URL; it loads nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, String url) {}
}
