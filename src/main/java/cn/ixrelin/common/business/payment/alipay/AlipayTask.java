/*
 * Runnable that AlipayHelper runs on a background thread. It hands the signed order string to a_2
 * together with the activity, then posts the returned string as message 1 to the owner's handler,
 * which moves it back to that handler's thread.
 */
package cn.ixrelin.common.business.payment.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.a_2;

class AlipayTask implements Runnable {

	final AlipayHelper owner;
	
	final Activity activity;
	final String payInfo;
	
	AlipayTask(AlipayHelper owner, Activity activity, String payInfo) {
		this.owner = owner;
		this.activity = activity;
		this.payInfo = payInfo;
	}
	
	@Override
	public void run() {
		// With a null activity or order, nothing is posted and the callback never fires.
		if (activity != null && payInfo != null) {
			a_2 alipay = new a_2(activity);
	        String result = alipay.a(payInfo);
	        
	        Message msg = new Message();
	        msg.what = 1;
	        msg.obj = result;
	        owner.handler.sendMessage(msg);
		}
	}
}
