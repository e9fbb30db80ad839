// Billing stand-in for the WeChat pay SDK (can't be had here): the API the app calls. It answers
// unpaid (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
