/*
 * Groups string constants into three nested holder classes: a broadcast action, a query parameter
 * name, and a link copied from NotifyConstants.
 */
package cn.ixrelin.notify;

import cn.ixrelin.common.business.notify.NotifyConstants;

/**
 * 通知点击的广播配置
 */
public class NotifyConfig {

	public static class Action {
		/** 点击通知栏消息时发给 NotifyReceiver 的广播 */
		public static final String NOTIFY = "cn.ixrelin.action.NOTIFY";
	}

	public static class Params {
		/** 跳转路径中的账户 token 参数 */
		public static final String TOKEN = "token";
	}

	public static class Links {
		/** 推送的账户不是当前账户时，改为打开首页 */
		public static final String ACCOUNT_CHANGED = NotifyConstants.UrlScheme.tabScheme;
	}
}
