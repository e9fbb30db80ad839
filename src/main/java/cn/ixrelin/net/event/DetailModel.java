package cn.ixrelin.net.event;

import cn.ixrelin.model.BalanceDetailType;

import java.util.ArrayList;

public class DetailModel extends BaseModel {
	private ArrayList items;
	private BalanceDetailType balanceDetailType;
	private int type;
	public DetailModel(String title, String url) {
		super(title, url);
	}
	public ArrayList getItems() {
		return items;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setBalanceDetailType(BalanceDetailType balanceDetailType) {
		this.balanceDetailType = balanceDetailType;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public BalanceDetailType getBalanceDetailType() {
		return balanceDetailType;
	}
	public int getType() {
		return type;
	}

}
