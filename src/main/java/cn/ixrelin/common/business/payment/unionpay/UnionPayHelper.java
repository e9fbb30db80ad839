/*
 * Starts a UnionPay payment from the transaction number tn. When a_2.b(activity) is true, tn and
 * mode go to a_2.a. Otherwise an AlertDialog asks whether to install the UnionPay payment control,
 * with PluginInstallListener on the negative button and DismissListener on the positive one.
 * Exceptions are swallowed, so a failure produces no result.
 */
package cn.ixrelin.common.business.payment.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.model.UnionPayResult;

import com.unionpay.a_2;

public class UnionPayHelper {
	
	private static String mode = "";
	
	/*
	 * @description 功能描述: 开始支付
	 */
	public static void pay(Activity activity, UnionPayResult unionpayResult) {
		// mode is a static field recomputed on every call by comparing ServerConfig.apiBaseUrl
		// with a fixed value, before it is passed to a_2.a.
		if(ServerConfig.apiBaseUrl.equals("http://api.courier.example")){
			mode = "";
		}else{
			mode = "";
		}
		
		try {
			if(a_2.b(activity)){
				a_2.a(activity, null, null, unionpayResult.tn, mode);
			}else{
				Log.e("YinLianUtil", " plugin not found or need upgrade!!!");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	            builder.setTitle("");
	            // The message asks whether to install the UnionPay payment control needed to
	            // finish the purchase.
	            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
	            builder.setNegativeButton("", new PluginInstallListener(activity));
	            builder.setPositiveButton("", new DismissListener());
	            builder.create().show();
			}
		} catch (Exception e) {
		}
	}
}
