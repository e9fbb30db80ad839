package cn.ixrelin.net.event;

import cn.ixrelin.common.business.payment.PaymentResult;

public class DeliveryModel extends BaseModel {

	private PaymentResult paymentResult;

	public DeliveryModel(String title, String url) {
		super(title, url);

	}

	/**
	 * getter method
	 * 
	 * @see DeliveryModel#paymentResult
	 * 
	 * @return the paymentResult
	 */
	public PaymentResult getPaymentResult() {
		return paymentResult;
	}

	/**
	 * setter method
	 * 
	 * @see DeliveryModel#paymentResult
	 * 
	 * @param paymentResult
	 *            the paymentResult to set
	 */
	public void setPaymentResult(PaymentResult paymentResult) {
		this.paymentResult = paymentResult;
	}

}
