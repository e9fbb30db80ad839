package cn.ixrelin.net.event;

import cn.ixrelin.model.NameValuePair;

public class StatusModel extends BaseModel {

	private NameValuePair nameValuePair = null;
	private boolean loading;
	public boolean isLoading() {
		return loading;
	}
	public StatusModel(String title, String url) {
		super(title, url);

	}
	/**
	 * getter method
	 * 
	 * @see StatusModel#nameValuePair
	 * 
	 * @return the nameValuePair
	 */
	public NameValuePair getNameValuePair() {
		return nameValuePair;
	}

	/**
	 * setter method
	 * 
	 * @see StatusModel#nameValuePair
	 * 
	 * @param nameValuePair
	 *            the nameValuePair to set
	 */
	public void setNameValuePair(NameValuePair nameValuePair) {
		this.nameValuePair = nameValuePair;
	}

}
