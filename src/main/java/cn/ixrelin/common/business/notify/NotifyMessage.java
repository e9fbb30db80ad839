package cn.ixrelin.common.business.notify;

/**
 * 通知消息
 */
public class NotifyMessage {
	public String title;
}
