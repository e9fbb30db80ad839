/*
 * Starts an Alipay payment. pay appends the URL-encoded sign and the sign type to the server's
 * query string and runs an AlipayTask on a new thread. The task posts the outcome to handler, an
 * AlipayMessageHandler, which hands a NameValuePair to the stored callback. A missing sign fails
 * at once on the calling thread.
 */
package cn.ixrelin.common.business.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.ixrelin.common.business.payment.PaymentManager;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.model.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayHelper {

    /**
     * The Handler constructor without arguments binds to the looper of the thread that creates
     * this helper, so results are delivered on that thread.
     */
    Handler handler = new AlipayMessageHandler(this);
    /**
     * Replaced on every pay call; a result still pending from an earlier call goes to the newest
     * callback.
     */
    PaymentManager.PaymentCallback callback;

	public String getSignType(){
		return "sign_type=\"RSA\"";
	}

    public  void pay(Activity activity, AlipayResult payResult, PaymentManager.PaymentCallback callback){
    	this.callback = callback;
		String orderInfo = payResult.queryString;
    	String sign = payResult.sign;
    	if(TextUtils.isEmpty(sign)){
    		this.callback.onResult(new NameValuePair("", "failed"));
    	}else {
    		DebugLog.log("AlipayUtil", "orderInfo=" + orderInfo + " sign" + sign);
    		try {
    			// UTF-8 is always supported, so this catch is not reached in practice.
    			sign = URLEncoder.encode(sign, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    		// For queryString a=1 and sign x+y this gives a=1&sign="x%2By"&sign_type="RSA".
    		orderInfo = orderInfo + "&sign=\"" + sign + "\"" + "&" + getSignType();
    		AlipayTask alipayTask = new AlipayTask(this, activity, orderInfo);
			Thread payThread = new Thread(alipayTask);
    		payThread.start();
    	}
    }
}
