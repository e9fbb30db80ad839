/*
 * Login button handler; every click calls LoginActivity.doLogin directly, with no checks of its
 * own.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.doLogin();
	}
}
