// Stand-in for Umeng update (can't be had here): the update info a check reports. It is never
// made, as no update is ever found.
package com.umeng.update;

public final class o {
	private o() {}
}
