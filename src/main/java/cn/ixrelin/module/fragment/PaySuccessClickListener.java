/*
 * Click handler for the pay-success fragment whose onClick body is empty, so clicks have no
 * effect.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class PaySuccessClickListener implements View.OnClickListener {

	final PaySuccFragment fragment;
	
PaySuccessClickListener(PaySuccFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
	}

}
