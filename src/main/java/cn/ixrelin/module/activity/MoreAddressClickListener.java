/*
 * Entry on the More screen that opens ComAddrActivity with a plain startActivity call, so no
 * result comes back to MoreActivity.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class MoreAddressClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreAddressClickListener(MoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ComAddrActivity.class);
		activity.startActivity(intent);
	}
}
