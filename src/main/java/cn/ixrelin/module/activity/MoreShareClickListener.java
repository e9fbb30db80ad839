/*
 * Opens SSShareActivity from the More screen with a bare intent that carries no extras, and
 * expects no result back.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class MoreShareClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreShareClickListener(MoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SSShareActivity.class);
		activity.startActivity(intent);
	}
}
