package cn.ixrelin.model;

/**
 * Fields start null. The setters store whatever is passed, including null or empty strings,
 * without trimming.
 */
public class ShopInfo {
	private String shopName;
	private String shopAddress;
	private String orderNo;
	/***
	 * @return shopName
	 */
	public String getShopName() {
		return shopName;
	}
	/**
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @return the shopAddress
	 */
	public String getShopAddress() {
		return shopAddress;

	}
	/**
	 * @param shopName the shopName to set
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;

	}
	/**
	 * @param shopAddress the shopAddress to set
	 */
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

}
