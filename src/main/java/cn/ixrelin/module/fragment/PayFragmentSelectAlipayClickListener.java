package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Only checks unionPayCheckBox. Clearing the other boxes is left to that box's change listener.
 */
class PayFragmentSelectAlipayClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
PayFragmentSelectAlipayClickListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.views.unionPayCheckBox.setChecked(true);
	}

}
