package cn.ixrelin.net.event;

import cn.ixrelin.model.AddressDetail;

public class TokenModel {
	/**
	 * getter method
	 * 
	 * @see TokenModel#token
	 * 
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * getter method
	 * 
	 * @see TokenModel#addressDetail
	 * 
	 * @return the addressDetail
	 */
	public AddressDetail getAddressDetail() {
		return addressDetail;
	}

	AddressDetail addressDetail;
	String token;

	public TokenModel(AddressDetail addressDetail, String token) {

		this.addressDetail = addressDetail;
		this.token = token;
	}

}
