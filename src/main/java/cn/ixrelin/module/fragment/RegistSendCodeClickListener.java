/*
 * Register button handler that calls the fragment's submitRegister without any checks of its own.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class RegistSendCodeClickListener implements View.OnClickListener {

	final RegistFragment fragment;
	
RegistSendCodeClickListener(RegistFragment fragment) {
	this.fragment = fragment;
}
@Override
	public void onClick(View v) {
		fragment.submitRegister();
	}

}
