package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Only checks alipayCheckBox. The mutual exclusion is handled by that box's change listener.
 */
class PayFragmentSelectWeixinClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
PayFragmentSelectWeixinClickListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.views.alipayCheckBox.setChecked(true);
	}

}
