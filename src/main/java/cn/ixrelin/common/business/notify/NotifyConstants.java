/*
 * Holds the link prefixes that a push message or web page can carry; parameters follow the "://"
 * of each custom scheme.
 */
package cn.ixrelin.common.business.notify;

/**
 * 推送消息及网页中的跳转路径
 */
public class NotifyConstants {

	/**
	 * 路径前缀，参数写在 "://" 之后，如 ixrelinorder://orderNumber=123
	 */
	public static class UrlScheme {
		public static final String httpScheme = "http";
		public static final String couponScheme = "ixrelincoupon://";
		public static final String orderDetailScheme = "ixrelinorder://";
		public static final String tabScheme = "ixrelintab://";
		public static final String shareScheme = "ixrelinshare://";
	}
}
