/*
 * Mutable holder of a name and an order number, both null until set; it does not extend BaseModel.
 */
package cn.ixrelin.net.event;

public class NameModel {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	private String orderNumber;
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

}
