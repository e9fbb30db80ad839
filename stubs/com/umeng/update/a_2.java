// Stand-in for Umeng update (can't be had here): the update dialog's button listener. No
// dialog is shown, so it is never called.
package com.umeng.update;

public interface a_2 {
	void a(int button);
}
