package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Inverts optionCheckBox. setChecked fires any listener registered on that box.
 */
class PayFragmentCheckToggleClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
	PayFragmentCheckToggleClickListener( PayFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onClick(View v) {
		fragment.views.optionCheckBox.setChecked(!fragment.views.optionCheckBox.isChecked());
	}

}
