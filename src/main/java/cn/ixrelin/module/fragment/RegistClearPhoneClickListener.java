/*
 * Clear button handler that empties the fragment's invitationCodeEdit field by setting its text to
 * an empty string.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class RegistClearPhoneClickListener implements View.OnClickListener {

	final RegistFragment fragment;

RegistClearPhoneClickListener(RegistFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.invitationCodeEdit.setText("");
	}

}
