/*
 * Sends a WeChat pay request. The IWXAPI is created lazily on the first pay call. Each call then
 * copies seven server-supplied fields from WxPayResult into a PayReq, registers the app id and
 * sends the request. No result comes back through this class.
 */
package cn.ixrelin.common.business.payment.weixin;

import android.content.Context;

import cn.ixrelin.model.WxPayResult;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * @description 功能描述:微信支付
 */
public class WeixinPay {

	private IWXAPI api;
	
	/**
	 * 初始化对象
	 */
	public void initApi(Context context){
		
		api = WXAPIFactory.createWXAPI(context, null);
		
	}
	
	
	public void pay(Context context,
			WxPayResult wxPayResult){
		
		// The api is reused after the first call, so later calls keep the context passed the first
		// time.
		if(api == null){
			initApi(context);
		}
		
		PayReq req = new PayReq();
		
		req.appId = wxPayResult.appId;
		req.partnerId = wxPayResult.partnerId;
		req.prepayId = wxPayResult.prepayId;
		req.nonceStr = wxPayResult.nonceStr;
		req.timeStamp = wxPayResult.timeStamp;
		req.packageValue = wxPayResult.packageValue;
		req.sign = wxPayResult.sign;
		
		// Registration repeats before every send, using the app id carried by this payment result.
		api.registerApp(wxPayResult.appId);
		
		api.sendReq(req);
		
		
	}
	
}
