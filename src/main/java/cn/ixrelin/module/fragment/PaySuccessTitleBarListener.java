/*
 * Title bar handler for the pay-success fragment that returns true for every button and takes no
 * other action.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.CustomTitleBar;

class PaySuccessTitleBarListener implements CustomTitleBar.OnTitleBarClickListener {

	final PaySuccFragment fragment;
	
	PaySuccessTitleBarListener(PaySuccFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean intercept(int which) {
		return true;
	}

}
