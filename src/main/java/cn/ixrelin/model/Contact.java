package cn.ixrelin.model;

import java.io.Serializable;

/**
 * 联系人的一个号码: phoneType is the label shown beside the number (手机, 住宅, 工作, 其它).
 */
public class Contact implements Serializable {
	private String phoneType;
	private String phone;

	public Contact(String phoneType, String phone) {
		this.phoneType = phoneType;
		this.phone = phone;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getPhone() {
		return phone;
	}
}
