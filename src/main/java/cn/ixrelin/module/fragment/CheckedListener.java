/*
 * Refreshes the fragment's shown price on every change of the watched box, whether it was checked
 * or unchecked.
 */
package cn.ixrelin.module.fragment;

import android.widget.CompoundButton;

class CheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PayFragment fragment;
	
	CheckedListener( PayFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		fragment.updatePriceDisplay();
	}

}
