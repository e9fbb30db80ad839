/*
 * Opens RegistActivity for a result with request code 10, the same code the forgot-password launch
 * uses from LoginActivity.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivityForResult(intent, 10);
	}
}
