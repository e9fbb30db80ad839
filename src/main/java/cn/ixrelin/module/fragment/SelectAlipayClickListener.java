package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Only checks yinlianRadio. Clearing the other boxes is left to that box's change listener.
 */
class SelectAlipayClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
SelectAlipayClickListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.views.yinlianRadio.setChecked(true);
	}

}
