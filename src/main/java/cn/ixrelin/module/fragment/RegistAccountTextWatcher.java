/*
 * Hides RegistFragment's voicePassText after every edit of the watched text; the other two
 * callbacks are empty.
 */
package cn.ixrelin.module.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号改动后，验证码是发给旧号码的，隐藏语音验证码入口。
 */
class RegistAccountTextWatcher implements TextWatcher {

	final RegistFragment fragment;

	RegistAccountTextWatcher(RegistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so the view also gives up its layout space.
		fragment.voicePassText.setVisibility(View.GONE);
	}

}
