/*
 * Event model carrying a decimal amount along with BaseModel's title and URL.
 */
package cn.ixrelin.net.event;

import java.math.BigDecimal;

public class AmountModel extends BaseModel {
	private BigDecimal amount;

	public AmountModel(String title, String url, BigDecimal amount) {
		super(title, url);
		this.amount = amount;
	}
	/**
	 * A null amount reads as zero.
	 */
	public BigDecimal getAmount() {
		return amount==null?BigDecimal.ZERO:amount;
	}
}
