// Stand-in for Umeng share (can't be had here): the share platform enum (SHARE_MEDIA).
package com.umeng.socialize.bean;

public enum h {
	SINA,
	TENCENT
}
