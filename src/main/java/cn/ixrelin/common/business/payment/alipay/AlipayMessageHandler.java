/*
 * Runs on the looper of AlipayHelper's handler and turns the raw result string, posted by
 * AlipayTask with what 1, into a NameValuePair for the owner's callback.
 */
package cn.ixrelin.common.business.payment.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ixrelin.model.NameValuePair;

class AlipayMessageHandler extends Handler {

	final AlipayHelper owner;
	
	AlipayMessageHandler(AlipayHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 1: {
            PayResult payResult = new PayResult((String) msg.obj);

            String resultStatus = payResult.resultStatus;

            NameValuePair result = null;
            // resultStatus 9000 maps to success and 8000 to paying; anything else, including a
            // null status, maps to failed.
            if (TextUtils.equals(resultStatus, "9000")) {
        		 result = new NameValuePair("","success");
        	} else if (TextUtils.equals(resultStatus, "8000")) { 
        		result = new NameValuePair("","paying");
        	} else {
				result = new NameValuePair("","failed");
        	}
            owner.callback.onResult(result);
            
            break;
        }
        default:
            break;
		}
	}
}
