// Billing stand-in for the Alipay SDK (can't be had here): the obfuscated PayTask. It answers
// unpaid: nothing is charged, every pay call returns a result string whose status is 6001
// (cancelled), never 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class a_2 {
	public a_2(Activity activity) {
	}

	/** pay: the result string "resultStatus={..};memo={..};result={..}". */
	public String a(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
