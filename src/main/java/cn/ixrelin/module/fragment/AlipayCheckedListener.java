/*
 * When this box is checked, unchecks the other two pay boxes and records an online payment with
 * the ALIPAY_WS method on the fragment's task payment.
 */
package cn.ixrelin.module.fragment;

import android.widget.CompoundButton;

import cn.ixrelin.common.business.order.model.OrderEnums;
import cn.ixrelin.constant.enums.PayType;

class AlipayCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PayFragment fragment;
	
AlipayCheckedListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing, so the last box checked decides the method; setChecked(false)
		// on a box already off fires no listener.
		if (isChecked) {
			fragment.views.yinlianRadio.setChecked(false);
			fragment.views.weixinRadio.setChecked(false);
			fragment.task.getPayment()
					.setPaymentType(
							OrderEnums.PaymentType.ONLINE_PAYMENT
									.getCode());
			fragment.task.getPayment().setPayMethod(PayType.ALIPAY_WS);
		}
	}

}
