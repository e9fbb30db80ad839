/*
 * After every edit, shows invitationDeleteImage only while the text is non-empty and hides
 * invitationNoteText; the other two callbacks do nothing.
 */
package cn.ixrelin.module.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 邀请码有内容时显示清除按钮；改动后隐藏邀请码错误提示。
 */
class RegistInvitationTextWatcher implements TextWatcher {

	final RegistFragment fragment;

	RegistInvitationTextWatcher(RegistFragment fragment) {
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
		// Reads the length after the edit, so deleting the last character (length 0) hides the
		// image at once.
		fragment.invitationDeleteImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		fragment.invitationNoteText.setVisibility(View.GONE);
	}

}
