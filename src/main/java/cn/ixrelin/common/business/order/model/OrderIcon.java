/*
 * Numbers the kinds of order icon from 1 through 8, each with a Chinese label; getCode returns the
 * number.
 */
package cn.ixrelin.common.business.order.model;

public enum OrderIcon {

	PENDING_PAY_ICON("待支付", 1),
	PENDING_GRAB_ICON("待抢单", 2),
	GRAB_ICON("已抢单", 3),
	PICKEDUP_ICON("已取件", 4),
	FINISHED_ICON("完成", 5),
	CLOSE_ICON("关闭订单", 6),
	APPIONT_ICON("预约时间修改", 7),
	PASSWORD_ICON("密码", 8);

	String label;

	int code;

	private OrderIcon(String label, int code) {
		this.label = label;
		this.code = code;
	}

	public int getCode() {
		return code;
	}


}
