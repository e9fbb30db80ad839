/*
 * Pairs a title and url with a CouponInfo given at construction and exposed only by getExtra.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.CouponInfo;

public class ExtraItem extends BaseModel {

	private CouponInfo extra;

	public ExtraItem(String title, String url, CouponInfo extra) {
		super(title, url);
		this.extra = extra;
	}

	public CouponInfo getExtra() {
		return extra;
	}
}
