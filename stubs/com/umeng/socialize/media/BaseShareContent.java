// Stand-in for Umeng share (can't be had here): share content for one platform. Nothing is
// shared, so the setters keep nothing.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	/** Text. */
	public void c(String text) {}

	/** Target URL. */
	public void b(String targetUrl) {}

	/** Title. */
	public void a(String title) {}

	/** Image. */
	public void a(UMImage image) {}
}
