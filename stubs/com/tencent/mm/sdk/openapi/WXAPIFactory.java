// Billing stand-in for the WeChat pay SDK (can't be had here). It answers unpaid: there is no
// WeChat to hand a request to, so registering and sending both answer false, no request leaves
// the app and no payment is ever reported; the order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
	private WXAPIFactory() {}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
