package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ArrayModel extends BaseModel {
	private int type;
	ArrayList items;
	public ArrayModel(String title, String url) {
		super(title, url);
		this.items = items;
	}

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
