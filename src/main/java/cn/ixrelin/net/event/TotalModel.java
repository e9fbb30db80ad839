package cn.ixrelin.net.event;

import java.math.BigDecimal;

public class TotalModel extends BaseModel {
	private BigDecimal total;

	/**
	 * getter method
	 * 
	 * @see TotalModel#total
	 * 
	 * @return the total
	 */
	public BigDecimal getTotal() {
		return total;
	}

}
