/*
 * Model that collects the result of a payment step: a PaymentResult, a BaseRecord and a task id,
 * each set after construction through its setter.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.common.business.payment.PaymentResult;
import cn.ixrelin.model2.BaseRecord;

public class PaymentModel extends BaseModel {

	private BaseRecord baseRecord;
	private PaymentResult paymentResult;
	/**
	 * Stays 0 until setTaskId is called.
	 */
	private int taskId;

	/**
	 * Only the title and URL are set here; paymentResult and baseRecord start null.
	 */
	public PaymentModel(String title, String url) {
		super(title, url);

	}

	/**
	 * getter method
	 * 
	 * @see PaymentModel#paymentResult
	 * 
	 * @return the paymentResult
	 */
	public PaymentResult getPaymentResult() {
		return paymentResult;
	}

	/**
	 * setter method
	 * 
	 * @see PaymentModel#paymentResult
	 * 
	 * @param paymentResult
	 *            the paymentResult to set
	 */
	public void setPaymentResult(PaymentResult paymentResult) {
		this.paymentResult = paymentResult;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setBaseRecord(BaseRecord baseRecord) {
		this.baseRecord = baseRecord;
	}

	public BaseRecord getBaseRecord() {
		return baseRecord;
	}

}
