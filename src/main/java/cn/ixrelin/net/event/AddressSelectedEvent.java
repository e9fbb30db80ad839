/*
 * Carries one AddressDetail given at construction; the getter returns that same object, not a
 * copy.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.AddressDetail;

/**
 * 在搜索列表中选中的地址。
 */
public class AddressSelectedEvent {
	private AddressDetail address;

	public AddressSelectedEvent(AddressDetail address) {
		this.address = address;
	}

	public AddressDetail getAddress() {
		return address;
	}
}
