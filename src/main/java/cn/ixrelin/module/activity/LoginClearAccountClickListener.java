/*
 * Clear button for the login account field: each click empties the text in LoginActivity's account
 * input.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class LoginClearAccountClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearAccountClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.accountInput.setText("");
	}
}
