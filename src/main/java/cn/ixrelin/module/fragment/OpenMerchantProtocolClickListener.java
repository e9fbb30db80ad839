/*
 * Click handler that reruns the merchant protocol fragment's data load; it holds only the fragment
 * it was built with.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class OpenMerchantProtocolClickListener implements View.OnClickListener {

	final OpenMerchantProtocolFragment fragment;
	
OpenMerchantProtocolClickListener(OpenMerchantProtocolFragment fragment) {
	this.fragment = fragment;
}
@Override
	public void onClick(View v) {
		fragment.loadData();
	}

}
