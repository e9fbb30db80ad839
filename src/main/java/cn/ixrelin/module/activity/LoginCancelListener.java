/*
 * Cancel listener for a login dialog whose handler is empty, so cancelling the dialog triggers no
 * further action.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginActivity activity;

	LoginCancelListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
