/*
 * Model for a list of entries with a BalanceDetailType and an integer ceilId, all filled by
 * setters after construction. Until set, list and transType are null and ceilId is 0.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.BalanceDetailType;

import java.util.ArrayList;

public class DetailModel extends BaseModel {
	private ArrayList list;
	private BalanceDetailType transType;
	private int ceilId;
	public DetailModel(String title, String url) {
		super(title, url);
	}
	public ArrayList getList() {
		return list;
	}
	public void setCeilId(int ceilId) {
		this.ceilId = ceilId;
	}
	public void setTransType(BalanceDetailType transType) {
		this.transType = transType;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}

	public BalanceDetailType getTransType() {
		return transType;
	}
	public int getCeilId() {
		return ceilId;
	}

}
