/*
 * Sales-platform spinner click handler that fills the spinner from the fragment when
 * ensurePlatformTypes returns true and otherwise does nothing.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.ClickControlledSpinner;

class OpenMerchantSubmitThirdSpinnerListener implements
		ClickControlledSpinner.OnSpinnerClickListener {

	final OpenMerchantSubmitFrament fragment;

OpenMerchantSubmitThirdSpinnerListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}

	@Override
	public void onSpinnerClick() {
		if (fragment.ensurePlatformTypes()) {
			fragment.fillPlatformSpinner(true);
		}

	}

}
