/*
 * Chooser-dialog cancel button that only dismisses the dialog it was built with; the stored
 * fragment reference is not used.
 */
package cn.ixrelin.module.fragment;

import android.app.Dialog;
import android.view.View;

class OpenMerchantSubmitDismissClickListener implements View.OnClickListener {

	final Dialog dialog;
	final OpenMerchantSubmitFrament fragment;
	
OpenMerchantSubmitDismissClickListener(OpenMerchantSubmitFrament fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
