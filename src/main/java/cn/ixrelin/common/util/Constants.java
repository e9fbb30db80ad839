/*
 * Holds the server endpoint strings the app uses and a set of complaint categories. ApiUrls builds
 * each endpoint once, at class initialization, by appending a fixed path to one of three base URLs
 * taken from ServerConfig. Changing a base therefore changes every entry built on it.
 * ComplaintType pairs each category with a string code and a text label.
 */
package cn.ixrelin.common.util;

import cn.ixrelin.config.ServerConfig;

public class Constants {

	/**
	 * Most entries append an '/app/...' path to baseUrl. The page entries mostly use staticUrl;
	 * priceList and minelevelHtml are built on other bases.
	 */
	public static class ApiUrls {
		/**
		 * Base for the /app entries and for priceList.
		 */
		public static final String baseUrl = ServerConfig.apiBaseUrl;
		/**
		 * Base for the pages under /static and /m.
		 */
		public static final String staticUrl = ServerConfig.wwwBaseUrl;
		/**
		 * Only minelevelHtml is built on this base.
		 */
		public static final String minelevelBaseUrl = ServerConfig.mobileBaseUrl;
		/**
		 * Each path is used exactly as written, casing included, so its text must match the server
		 * route character for character.
		 */
		public static final String register = baseUrl + "/app/security/register";
		public static final String forgetPassword = baseUrl
				+ "/app/security/forgetpassword";
		public static final String captcha = baseUrl + "/app/security/captcha";
		public static final String picCaptcha = baseUrl + "/app/security/picCaptcha";
		public static final String login = baseUrl + "/app/security/login";
		public static final String voiceSms = baseUrl + "/app/security/getvoiceSms";
		public static final String geTuiClientId = baseUrl + "/app/security/geTuiclientid";		
		// 价格下单付款
		public static final String calculate = baseUrl + "/app/task/calculate";
		public static final String openCities = baseUrl + "/app/task/open-cities";
		public static final String myTasks = baseUrl + "/app/task/mytasks";
		public static final String place = baseUrl + "/app/task/place";
		public static final String payTask = baseUrl + "/app/task/paytask";
		public static final String feedback = baseUrl + "/app/task/feedback";
		public static final String taskDetail = baseUrl + "/app/task/taskDetail";
		/**
		 * Same path as priceListHtml, but built on baseUrl instead of staticUrl.
		 */
		public static final String priceList = baseUrl + "/m/sc/price/priceList.html";
		// 发票
		public static final String invoiceRemainAmount = baseUrl
				+ "/app/invoice/remainamount";
		public static final String invoiceSubmit = baseUrl + "/app/invoice/submit";
		public static final String invoiceUpdate = baseUrl
				+ "/app/invoice/updateinvoice";
		public static final String invoiceList = baseUrl + "/app/invoice/list";
		public static final String invoiceDelete = baseUrl
				+ "/app/invoice/delectinvoice";	
		public static final String invoiceFinish = baseUrl
				+ "/app/invoice/finishInvoice";	
		// 余额
		public static final String accountRemainder = baseUrl
				+ "/app/account/remainder";
		public static final String accountTransactions = baseUrl + "/app/account/transactionlist";

		/**
		 * The address entries share the /app/task/address prefix.
		 */
		public static final String latestAddress = baseUrl + "/app/task/address/latest";
		public static final String collectAddresses = baseUrl + "/app/task/address/collectlist";
		public static final String collectAddress = baseUrl + "/app/task/address/collect";
		public static final String clearAddresses = baseUrl + "/app/task/address/clear";
		public static final String deleteAddress = baseUrl + "/app/task/address/delete";
		public static final String cancelTask = baseUrl + "/app/task/canceltask";
		public static final String messages = baseUrl + "/app/message/msgs";
		public static final String checkConfig = baseUrl + "/app/checkConfig/check";
		public static final String activityInfo = baseUrl + "/app/task/activity/info";		
		public static final String findTaskLocation = baseUrl + "/app/task/findTaskLocation";
		public static final String findTaskRatingCount = baseUrl + "/app/task/findTaskRatingCount";
		/**
		 * The entries from here to findCouponOrders share the /app/coupon prefix.
		 */
		public static final String createCouponActivity = baseUrl + "/app/coupon/createCouponActivity";
		public static final String findCouponArea = baseUrl + "/app/coupon/findArea";
		public static final String userCouponStatis = baseUrl + "/app/coupon/userCouponStatisList";
		public static final String couponList = baseUrl + "/app/coupon/list";
		public static final String verifyCoupon = baseUrl + "/app/coupon/verifyCoupon";
		public static final String exchangeCoupon = baseUrl + "/app/coupon/exchangeCoupon";
		public static final String couponActivity = baseUrl + "/app/coupon/couponActivity";
		public static final String findCouponOrders = baseUrl + "/app/coupon/findOrdersOfCoupon";
		public static final String recharge = baseUrl + "/app/task/recharge";
		public static final String uploadImg = baseUrl + "/app/merchant/uploadImg";//上传商户资质图片
		public static final String merchantRegister = baseUrl + "/app/merchant/doRegister";//商户申请注册
		public static final String findBusinessType = baseUrl + "/app/merchant/findBusinessType";//经营类型
		public static final String findPlatformType = baseUrl + "/app/merchant/findPlatformType";//所使用平台类型
		public static final String openGoodsAccount = baseUrl + "/app/merchant/openGoodsAccount";//开通商品代付
		public static final String goodPayList = baseUrl + "/app/merchant/goodPaylist";//查询用户代付信息
		public static final String saveNoDisturb = baseUrl + "/app/merchant/saveMynodisturb";//保存用户免打扰信息
		public static final String findNoDisturbSetting = baseUrl + "/app/merchant/findUserNodisturbSetting";//查询用户免打扰信息
		public static final String findUserProtocol = baseUrl + "/app/merchant/findUserProtocol";//查询用户商品代付协议
		/**
		 * The rating and complaint entries use the /app/rating and /app/complians prefixes, and
		 * freeCouriers also sits under /app/rating.
		 */
		public static final String ratingLabels = baseUrl + "/app/rating/lable";
		public static final String ratingPost = baseUrl+"/app/rating/ratingPost";
		public static final String complainLabels = baseUrl + "/app/complians/complainLable";
		public static final String complainPost = baseUrl+"/app/complians/complainPost";
		public static final String freeCouriers = baseUrl+"/app/rating/freeCouries";
		public static final String userAgreement = baseUrl + "/app/userAgreement";
		/**
		 * Static HTML pages built on staticUrl.
		 */
		public static final String couponExpositionHtml = staticUrl
				+ "/static/app/html/coponexposition.html";
		public static final String userAgreementHtml = staticUrl
				+ "/static/app/html/userAgreement.html";
		public static final String invoiceRuleHtml = staticUrl
				+ "/static/app/html/invoicerule.html";
		
		public static final String priceListHtml = staticUrl + "/m/sc/price/priceList.html";
		public static final String statisticPost = baseUrl + "/app/statistic/post";
		public static final String minelevelHtml = minelevelBaseUrl + "/minelevel/index.html";
		
		public static final String cancelRuleHtml = staticUrl + "/m/wx/cancelRule.html";
	}


	/**
	 * Six categories whose codes run from '1' to '6' in declaration order, each with a Chinese
	 * text label.
	 */
	public static enum ComplaintType {
		item1("1", "取件时间长"),item2("2", "送件时间长"),item3("3", "态度恶劣"),item4("4", "服务不规范"),item5("5", "衣冠不整"),item6("6", "物品损坏");

		/**
		 * Set once by the constructor and returned unchanged by the getters. The enum has no
		 * lookup from a code back to its constant.
		 */
		private String code;
		private String label;

		ComplaintType(String code, String label) {
			this.code = code;
			this.label = label;
		}

		public String getCode() {
			return code;
		}

		public String getLabel() {
			return label;
		}		

	}
}
