/*
 * Adds a ShareInfo detail, null until setDetail is called, to a model built from title and url.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.ShareInfo;

public class DetailModel2 extends BaseModel {
	ShareInfo detail;

	public DetailModel2(String title, String url) {
		super(title, url);
	}

	public ShareInfo getDetail() {
		return detail;
	}

	public void setDetail(ShareInfo detail) {
		this.detail = detail;
	}
}
