/*
 * Holds a token, a name and an OrderData profile through plain getters and setters; each field
 * stays null until its setter runs.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.OrderData;

public class UserInfo {
	private String token;
	private String name;
	private OrderData profile;
	
	public String getToken() {
		return token;
	}
	
	public void setProfile(OrderData profile) {
		this.profile = profile;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public OrderData getProfile() {
		return profile;
	}	
}
