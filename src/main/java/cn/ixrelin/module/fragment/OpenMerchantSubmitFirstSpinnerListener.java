/*
 * When the city spinner is clicked, the fragment fills it with cities only if ensureCities returns
 * true; a false result leaves the spinner as it is.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.ClickControlledSpinner;

class OpenMerchantSubmitFirstSpinnerListener implements
		ClickControlledSpinner.OnSpinnerClickListener {

	final OpenMerchantSubmitFrament fragment;

OpenMerchantSubmitFirstSpinnerListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}

	@Override
	public void onSpinnerClick() {
		if (fragment.ensureCities()) {
			fragment.fillCitySpinner(true);
		}
	}
}
