/*
 * Plain holder for one push message, filled by NotifyParser.
 */
package cn.ixrelin.common.business.notify;

/**
 * 通知消息
 */
public class NotifyMessage {
	public String title;
	public String content;
	/** 点击后打开的路径 */
	public String urlLink;
	/** 是否在通知栏显示 */
	public boolean show;
}
