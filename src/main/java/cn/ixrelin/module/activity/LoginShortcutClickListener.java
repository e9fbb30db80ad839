/*
 * Switches from the normal login to ShotCutLoginActivity, copying the login screen's refer and
 * action values into extras of the same names, so the shortcut screen receives both.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class LoginShortcutClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginShortcutClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShotCutLoginActivity.class);
		intent.putExtra("refer",
				activity.refer);
		intent.putExtra("action",
				activity.action);
		activity.startActivity(intent);
	}
}
