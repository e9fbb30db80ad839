/*
 * Opens the system contact picker through the fragment's activity with request code 1 when
 * clicked.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.provider.Contacts;
import android.view.View;

/**
 * 从通讯录选择取件人: 请求码 1 为取件人, 2 为收件人, 由 activity 的 onActivityResult 接收
 */
class SubmitTaskFromNameClickListener implements View.OnClickListener {

	final SubmitTaskFragment fragment;

	SubmitTaskFromNameClickListener(SubmitTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		// Request code 1 is what tells this pick apart from the one the sibling listener starts
		// with code 2.
		fragment.getActivity().startActivityForResult(intent, 1);
	}

}
