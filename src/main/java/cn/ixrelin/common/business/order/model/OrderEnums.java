/*
 * Groups the integer codes for order type and payment type with Chinese descriptions; each enum
 * exposes only getCode.
 */
package cn.ixrelin.common.business.order.model;

public class OrderEnums {

	public enum OrderType {
		Normal(0, "正常单"), Appoint(1, "预约单");
		private int code;
		private String description;

		private OrderType(int code, String description) {
			this.code = code;
			this.description = description;
		}

		public int getCode() {
			return code;
		}
	}

	public enum PaymentType {

		/**
		 * OrderParser uses ONLINE_PAYMENT's code, 2, when a payment carries a negative
		 * paymentType.
		 */
		FROM_PAYMENT(0, "寄方付"), TO_PAYMENT(1, "收方付"), ONLINE_PAYMENT(2, "在线支付");

		private int code;

		private String label;

		private PaymentType(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return code;
		}

	}

}
