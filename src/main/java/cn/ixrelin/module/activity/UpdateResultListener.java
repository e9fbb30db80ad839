/*
 * Handles an update-check answer for UpdateCheckController by branching on the status code;
 * statuses 0 to 3 each have a branch and any other value does nothing.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;

class UpdateResultListener implements com.umeng.update.k {
	
	final UpdateCheckController owner;

	UpdateResultListener(UpdateCheckController owner){
		this.owner = owner;
	}
	
	@Override
	public void a(int updateStatus, com.umeng.update.o updateInfo) {

		switch (updateStatus) {
		// Status 0 passes the owner's activity and the received info on to com.umeng.update.c.a.
		case 0:
			// Each branch catches and drops any exception, so a failing call or toast does not
			// escape this callback.
			try {
				com.umeng.update.c.a(owner.activity, updateInfo);

			} catch (Exception e) {

			}
			break;
		case 1:
			try {
				Toast.makeText(owner.activity, "", Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {

			}
			break;
		case 2: // none wifi
			try {
				Toast.makeText(owner.activity, "没有wifi连接， 只在wifi下更新",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {

			}
			break;
		case 3:
			try {
				Toast.makeText(owner.activity, "", Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {

			}
			break;
		}
	}

}
