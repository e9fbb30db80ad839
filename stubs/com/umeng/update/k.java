// Stand-in for Umeng update (can't be had here): the update-check listener. Status 0 means an
// update, 1 none, 2 no wifi, 3 timeout; the stand-in only ever answers 1.
package com.umeng.update;

public interface k {
	void a(int updateStatus, o updateInfo);
}
