// Stand-in for Umeng share (can't be had here): the share post listener. a() is the start,
// a(platform, statusCode, entity) the completion; only status 200 would mean shared, and the
// stand-in never gives it.
package com.umeng.socialize.b.b.a_2;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;

public interface c {
	void a();

	void a(h platform, int statusCode, n entity);
}
