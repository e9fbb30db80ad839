package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ListModelC extends BaseModel {
	private ArrayList items;
	public ListModelC(String title, String url) {
		super(title, url);
	}

	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}

}
