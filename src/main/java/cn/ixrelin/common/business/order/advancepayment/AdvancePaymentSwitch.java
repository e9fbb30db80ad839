/*
 * Two-state switch for the advance-payment feature; getStatus gives 1 for OPEN and 0 for CLOSE.
 */
package cn.ixrelin.common.business.order.advancepayment;

public enum AdvancePaymentSwitch {

	OPEN(1, "开通垫付功能"), CLOSE(0, "关闭垫付功能");

	private int status;

	private String label;

	private AdvancePaymentSwitch(int status, String label) {
		this.status = status;
		this.label = label;
	}

	public int getStatus() {
		return status;
	}

}
