/*
 * Opens the password-recovery screen from the login screen, launched for a result with request
 * code 10 so LoginActivity receives the outcome in its result callback.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ForgetPwdActivity.class);
		activity.startActivityForResult(intent, 10);
	}
}
