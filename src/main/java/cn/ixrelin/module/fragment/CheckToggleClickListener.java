package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Inverts accountCheckBox. setChecked fires any listener registered on that box.
 */
class CheckToggleClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
	CheckToggleClickListener( PayFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onClick(View v) {
		fragment.views.accountCheckBox.setChecked(!fragment.views.accountCheckBox.isChecked());
	}

}
