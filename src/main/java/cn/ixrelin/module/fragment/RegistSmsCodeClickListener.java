/*
 * SMS code button handler that asks the fragment for a captcha with type 0; the voice button
 * passes 1 instead.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class RegistSmsCodeClickListener implements View.OnClickListener {

	final RegistFragment fragment;
	
	RegistSmsCodeClickListener(RegistFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onClick(View v) {
		
		long current = System.currentTimeMillis();

		fragment.requestCaptcha(0);

	}

}
