/*
 * Carries one address id, set at construction and only read afterwards.
 */
package cn.ixrelin.net.event;

/**
 * 地址管理列表中点了删除的地址。
 */
public class AddrDeleteEvent {
	private String addressId;

	public AddrDeleteEvent(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressId() {
		return addressId;
	}
}
