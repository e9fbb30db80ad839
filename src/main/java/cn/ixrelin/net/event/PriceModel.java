/*
 * Model carrying a price alongside BaseModel's title and URL.
 */
package cn.ixrelin.net.event;

import java.math.BigDecimal;

public class PriceModel extends BaseModel {
	BigDecimal price;
	public BigDecimal getPrice() {
		// A null price is replaced with zero and stored, so later reads return that same zero.
		if(price == null){
			price = BigDecimal.ZERO;
		}
		return price;
	}
	public PriceModel(String title, String url, BigDecimal price) {
		super(title, url);
		this.price = price;
	}

}
