package cn.ixrelin.net.event;

import java.util.List;

/**
 * Holds a list of items with a total count. Both stay unset until their setters run.
 */
public class ItemList extends BaseModel {
	private int total;
	private List items;
	
	public ItemList(String title, String url) {
		super(title, url);
	}
	
	public List getItems() {
		return items;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getTotal() {
		return total;
	}

}
