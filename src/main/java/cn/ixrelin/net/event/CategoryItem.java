/*
 * Pairs a title and url, kept as message and status, with a CouponRequest given at construction.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.CouponRequest;

public class CategoryItem extends BaseModel {
	
	CouponRequest category;

	public CategoryItem(String title, String url, CouponRequest category) {
		super(title, url);
		this.category = category;
	}
	
	public CouponRequest getCategory() {
		return category;
	}
}
