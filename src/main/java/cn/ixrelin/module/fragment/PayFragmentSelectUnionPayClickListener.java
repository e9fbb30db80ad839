package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Only checks weixinCheckBox. Its change listener then clears the other boxes and sets the pay
 * type.
 */
class PayFragmentSelectUnionPayClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
PayFragmentSelectUnionPayClickListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.views.weixinCheckBox.setChecked(true);
	}

}
