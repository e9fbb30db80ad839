/*
 * Keeps alipayRadio exclusive among the alipay, weixin and yinlian radios of a StepThrView, and
 * records ALIPAY_WS as an online payment on the current order's payment detail when it becomes
 * checked.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.CompoundButton;

import cn.ixrelin.common.business.order.model.OrderEnums;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.constant.enums.PayType;

class AlipayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StepThrView owner;

    AlipayCheckListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck changes nothing, so the detail keeps the last method written; the other
        // radios' listeners get isChecked false here and return at once, so this never recurses.
        if (isChecked) {
            TaskPayment detail = owner.getuTask().getDetail();
            owner.views.yinlianRadio.setChecked(false);
            owner.views.weixinRadio.setChecked(false);

            detail.setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
            detail.setPayMethod(PayType.ALIPAY_WS);
        }
    }
}
