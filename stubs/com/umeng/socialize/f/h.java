// Stand-in for Umeng share (can't be had here): the Sina Weibo SSO handler (does nothing).
package com.umeng.socialize.f;

public class h extends u {
	public h() {
		super(5668);
	}
}
