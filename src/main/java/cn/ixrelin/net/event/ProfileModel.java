package cn.ixrelin.net.event;

import cn.ixrelin.model.OrderData;

public class ProfileModel extends BaseModel {

	private OrderData profile;
	
	public ProfileModel(String title, String url) {
		super(title, url);
	}

	public OrderData getProfile() {
		return profile;
	}
	
	public void setProfile(OrderData profile) {
		this.profile = profile;
	}
	
	/**
	 * Unlike BaseModel.getTitle, this returns the raw field, so a null message stays null here.
	 */
	@Override
	public String getTitle() {
		return message; 
	}
	
	@Override
	public String getUrl() {
		return status;
	}
}
