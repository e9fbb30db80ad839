// Billing stand-in for the WeChat pay SDK (can't be had here), answering unpaid: a pay request,
// only the fields the app fills. The stand-in API (WXAPIFactory) never sends it, so nothing is
// paid.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
