/*
 * Title bar handler that posts a new Placeholder event on the default EventBus for any button and
 * returns true. The which argument is ignored, so every button behaves the same.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.net.event.Placeholder;

import de.greenrobot.event.EventBus;

class OpenMerchantSubmitTitleBarListener implements
		CustomTitleBar.OnTitleBarClickListener {

	final OpenMerchantSubmitFrament fragment;
	
OpenMerchantSubmitTitleBarListener(OpenMerchantSubmitFrament fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean intercept(int which) {
		Placeholder model = new Placeholder();
		EventBus.getDefault().post(model);
		return true;
	}

}
