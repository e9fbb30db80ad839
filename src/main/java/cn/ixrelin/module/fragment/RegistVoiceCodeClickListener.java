/*
 * Voice code button handler that calls requestCaptcha with type 1, the counterpart of the SMS
 * button's type 0.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class RegistVoiceCodeClickListener implements View.OnClickListener {

	final RegistFragment fragment;

RegistVoiceCodeClickListener(RegistFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onClick(View v) {
		long current = System.currentTimeMillis();
		fragment.requestCaptcha(1);

	}

}
