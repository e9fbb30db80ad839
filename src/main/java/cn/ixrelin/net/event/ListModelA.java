package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ListModelA extends BaseModel {
	private ArrayList items;
	private int type;
	public ArrayList getItems() {
		return items;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getType() {
		return type;
	}

}
