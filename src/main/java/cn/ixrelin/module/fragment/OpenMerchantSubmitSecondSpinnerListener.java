/*
 * Business-type spinner click handler that fills the spinner from the fragment only after
 * ensureBusinessTypes returns true; a false result leaves the spinner untouched.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.ClickControlledSpinner;

class OpenMerchantSubmitSecondSpinnerListener implements
		ClickControlledSpinner.OnSpinnerClickListener {

	final OpenMerchantSubmitFrament fragment;

		OpenMerchantSubmitSecondSpinnerListener(OpenMerchantSubmitFrament fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSpinnerClick() {
		if (fragment.ensureBusinessTypes()) {
			fragment.fillBusinessTypeSpinner(true);
		}
	}
}
