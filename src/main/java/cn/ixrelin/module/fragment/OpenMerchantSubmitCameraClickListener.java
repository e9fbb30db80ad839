/*
 * Chooser-dialog button that starts camera capture through PhotoCapture for the fragment's
 * activity and then dismisses the dialog.
 */
package cn.ixrelin.module.fragment;

import android.app.Dialog;
import android.view.View;

import cn.ixrelin.common.util.PhotoCapture;

class OpenMerchantSubmitCameraClickListener implements View.OnClickListener {

	final Dialog dialog;
	final OpenMerchantSubmitFrament fragment;
	
OpenMerchantSubmitCameraClickListener(OpenMerchantSubmitFrament fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Request code 0 marks camera results, while the gallery pick in the same chooser uses 1.
		PhotoCapture.getInstance().startCamera(fragment.getActivity(), 0);
		dialog.dismiss();
	}

}
