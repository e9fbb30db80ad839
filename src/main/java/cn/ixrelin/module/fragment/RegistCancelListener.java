/*
 * Dialog cancel listener for the registration fragment whose onCancel is empty, so cancelling
 * triggers nothing here.
 */
package cn.ixrelin.module.fragment;

import android.content.DialogInterface;

class RegistCancelListener implements DialogInterface.OnCancelListener {

	final RegistFragment fragment;
	
RegistCancelListener(RegistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	
	}

}
