package cn.ixrelin.module.fragment;

import android.widget.CompoundButton;

/**
 * Recomputes the displayed price whenever the option box changes, in both directions.
 */
class PayFragmentCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PayFragment fragment;
	
	PayFragmentCheckedListener( PayFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		fragment.updatePriceDisplay();
	}

}
