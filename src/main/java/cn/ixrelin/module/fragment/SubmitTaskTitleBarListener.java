/*
 * Title bar handler for the submit-task fragment that returns true for every button and does
 * nothing else.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.CustomTitleBar;

class SubmitTaskTitleBarListener implements CustomTitleBar.OnTitleBarClickListener {

	final SubmitTaskFragment fragment;
	
SubmitTaskTitleBarListener(SubmitTaskFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public boolean intercept(int which) {
		return true;
	}

}
