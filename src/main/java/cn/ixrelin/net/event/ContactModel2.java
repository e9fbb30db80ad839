/*
 * Adds nickname and address strings to a title and url; both stay null until their setters run,
 * and the getters return them unchanged.
 */
package cn.ixrelin.net.event;

public class ContactModel2 extends BaseModel {
	private String nickname;
	private String address;
	
	public ContactModel2(String title, String url) {
		super(title, url);
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
}
