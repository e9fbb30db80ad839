package cn.ixrelin.net.event;

import cn.ixrelin.model.UserInfo;

public class ReferenceModel extends BaseModel {
	UserInfo user;
	public ReferenceModel(String title, String url) {
		super(title, url);
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public UserInfo getUser() {
		return user;
	}

}
