/*
 * Routes a payment to the helper for its PayType. ALIPAY_WS goes to AlipayHelper together with the
 * callback. UPMP goes to UnionPayHelper and WEIXIN_APP to WeixinPay, and neither of those two
 * receives the callback. getInstance lazily creates the one shared manager that holds the three
 * helpers.
 */
package cn.ixrelin.common.business.payment;

import android.app.Activity;

import cn.ixrelin.constant.enums.PayType;
import cn.ixrelin.common.business.payment.alipay.AlipayHelper;
import cn.ixrelin.common.business.payment.alipay.AlipayResult;
import cn.ixrelin.common.business.payment.unionpay.UnionPayHelper;
import cn.ixrelin.common.business.payment.weixin.WeixinPay;
import cn.ixrelin.model.NameValuePair;
import cn.ixrelin.model.UnionPayResult;
import cn.ixrelin.model.WxPayResult;

public class PaymentManager {

    private AlipayHelper alipay = new AlipayHelper();
    private UnionPayHelper unionPay = new UnionPayHelper();
    private WeixinPay weixin = new WeixinPay();

    public static interface PaymentCallback {
        void onResult(NameValuePair result);
    }

    private static PaymentManager instance;
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        } return instance;
    }

    /**
     * payResult must be the subclass matching payType, or the cast throws ClassCastException. Any
     * other PayType, including null, does nothing and never calls the callback.
     */
    public void pay(Activity activity, PayType payType, PaymentResult payResult, PaymentCallback callback) {
        if (payType == PayType.ALIPAY_WS) {
            alipay.pay(activity, (AlipayResult)payResult, callback);
        } else if (payType == PayType.UPMP) {
        	unionPay.pay(activity, (UnionPayResult)payResult);
        }else if (payType == PayType.WEIXIN_APP) {
           weixin.pay(activity,(WxPayResult) payResult);
        }
    }
}
