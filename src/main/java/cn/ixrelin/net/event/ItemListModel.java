package cn.ixrelin.net.event;

import java.util.ArrayList;

/**
 * Holds an item list, which is null until setItems is called.
 */
public class ItemListModel extends BaseModel {
	private ArrayList items;
	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
}
