package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Retry click handler that calls loadData() again on the submit fragment.
 */
class OpenMerchantSubmitRetryClickListener implements View.OnClickListener {

	final OpenMerchantSubmitFrament fragment;
	
OpenMerchantSubmitRetryClickListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}
@Override
	public void onClick(View v) {
		fragment.loadData();
	}

}
