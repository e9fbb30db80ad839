/*
 * Clear button for the login password field: each click empties the text in LoginActivity's
 * password input box.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class LoginClearPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearPasswordClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.passwordInput.setText("");
	}
}
