// Stand-in for Umeng share (can't be had here): the service factory; each call gives a new
// share controller that shares nothing (see f).
package com.umeng.socialize.b;

public final class e {
	private e() {}

	public static f a(String descriptor) {
		return new f();
	}
}
