/*
 * Opens WebActivity on click, passing the activity's adContact.phone value as the webViewLink
 * extra to load.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

/**
 * Listener for click open agreement page.
 */
class RechargeAgreementClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeAgreementClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("webViewLink", activity.adContact.phone);
		intent.putExtra("titleName", "");
		activity.startActivity(intent);
	}
}
