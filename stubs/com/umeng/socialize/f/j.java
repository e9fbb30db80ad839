// Stand-in for Umeng share (can't be had here): the Tencent Weibo SSO handler (does nothing).
package com.umeng.socialize.f;

public class j extends u {
	public j() {
		super(5669);
	}
}
