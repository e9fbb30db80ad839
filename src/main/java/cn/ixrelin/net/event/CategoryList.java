/*
 * Carries a title and url plus a CouponRequest and a raw ArrayList of items; both stay null until
 * their setters run, and getItems returns the stored list reference.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

import cn.ixrelin.model.CouponRequest;

public class CategoryList extends BaseModel {

	private CouponRequest category;
	private ArrayList items;
	
	public CategoryList(String title, String url) {
		super(title, url);
	}
	
	public ArrayList getItems() {
		return items;
	}

	public void setCategory(CouponRequest category) {
		this.category = category;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public CouponRequest getCategory() {
		return category;
	}
}
