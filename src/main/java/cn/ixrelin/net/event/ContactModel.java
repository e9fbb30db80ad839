/*
 * Holds a contact's name and phone as public fields, plus a BalanceInfo readable only through its
 * getter.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.BalanceInfo;

public class ContactModel {
	public String name;
	public String phone;

	/**
	 * getter method
	 * 
	 * @see ContactModel#balanceInfo
	 * 
	 * @return the balanceInfo
	 */
	public BalanceInfo getBalanceInfo() {
		return balanceInfo;
	}

	private BalanceInfo balanceInfo;

	/**
	 * The argument order puts phone before name.
	 */
	public ContactModel(String phone, String name, BalanceInfo balanceInfo) {

		this.balanceInfo = balanceInfo;
		this.name = name;
		this.phone = phone;
	}

}
