package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Only checks alipayRadio. The mutual exclusion is handled by that box's change listener.
 */
class SelectWeixinClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
SelectWeixinClickListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.views.alipayRadio.setChecked(true);
	}

}
