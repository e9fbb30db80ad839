/*
 * Click handler that posts a new, empty PlainModel on the default EventBus, so any subscriber to
 * that event type reacts; the stored fragment is never read.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

import cn.ixrelin.net.event.PlainModel;

import de.greenrobot.event.EventBus;

class OpenMerchantProtocolEventClickListener implements View.OnClickListener {

	final OpenMerchantProtocolFragment fragment;
	
OpenMerchantProtocolEventClickListener(OpenMerchantProtocolFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {

		PlainModel model = new PlainModel();
		EventBus.getDefault().post(model);

	}

}
