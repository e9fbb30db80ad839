/*
 * Submit button handler that sends the merchant form only when the fragment's validateForm returns
 * true; otherwise the click does nothing here.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class OpenMerchantSubmitConfirmClickListener implements View.OnClickListener {

	final OpenMerchantSubmitFrament fragment;
		
OpenMerchantSubmitConfirmClickListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}
@Override
	public void onClick(View v) {
		if (fragment.validateForm()) {
			fragment.submitMerchant();
		}
	}

}
