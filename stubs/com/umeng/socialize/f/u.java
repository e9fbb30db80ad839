// Stand-in for Umeng share (can't be had here): an SSO authorisation handler, found by its
// activity request code. The authorise callback does nothing, as no platform is reached.
package com.umeng.socialize.f;

import android.content.Intent;

public abstract class u {
	private final int requestCode;

	protected u(int requestCode) {
		this.requestCode = requestCode;
	}

	public int requestCode() {
		return requestCode;
	}

	/** Authorise callback from onActivityResult. */
	public void a(int requestCode, int resultCode, Intent data) {}
}
