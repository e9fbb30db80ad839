package cn.ixrelin.net.event;

import cn.ixrelin.model.UserInfo;

/**
 * Holds one UserInfo, null until setUserInfo is called; the constructor only forwards title and
 * URL.
 */
public class ReferenceModel extends BaseModel {
	UserInfo userInfo;
	public ReferenceModel(String title, String url) {
		super(title, url);
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}

}
