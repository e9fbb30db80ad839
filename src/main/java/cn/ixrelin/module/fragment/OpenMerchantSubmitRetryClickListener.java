package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Click on the photo: opens the chooser (camera or gallery) for the ID card photo.
 */
class OpenMerchantSubmitRetryClickListener implements View.OnClickListener {

	final OpenMerchantSubmitFrament fragment;
	
OpenMerchantSubmitRetryClickListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}
@Override
	public void onClick(View v) {
		fragment.showPhotoChooser();
	}

}
