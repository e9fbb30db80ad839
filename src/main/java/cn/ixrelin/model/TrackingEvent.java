/*
 * Holds one click record (user, code and time) that UploadRecordsRequest serializes into its
 * upload batch.
 */
package cn.ixrelin.model;

/**
 * 地址页的一次点击统计：用户、点击代码和时间(毫秒)。
 */
public class TrackingEvent {
	/** 页面前缀："1" 寄件地址页, "2" 收件地址页 */
	public static String pagePrefix = "";

	public Integer userId;
	public String code;
	public long time;

	public TrackingEvent(Integer userId, String code, long time) {
		this.userId = userId;
		this.code = code;
		this.time = time;
	}
}
