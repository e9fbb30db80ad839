/*
 * Shows the account field's clear icon while the field has text. Only afterTextChanged does any
 * work.
 */
package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 账号有内容时显示清除按钮。
 */
class LoginAccountTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginAccountTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting the last character gives length 0 and GONE, so the icon takes no layout space;
		// typing one character brings it back.
		activity.clearAccountImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
