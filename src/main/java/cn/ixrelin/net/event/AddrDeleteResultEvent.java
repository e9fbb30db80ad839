/*
 * A BaseModel reply that also carries the id of the address it concerns, fixed at construction.
 */
package cn.ixrelin.net.event;

/**
 * 删除地址的结果：status 为 "OK" 表示成功。
 */
public class AddrDeleteResultEvent extends BaseModel {
	private String addressId;

	public AddrDeleteResultEvent(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressId() {
		return addressId;
	}
}
