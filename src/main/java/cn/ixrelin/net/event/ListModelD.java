package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ListModelD extends BaseModel {
	ArrayList items;

	/**
	 * getter method
	 * 
	 * @see ListModelD#items
	 * 
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * setter method
	 * 
	 * @see ListModelD#items
	 * 
	 * @param items
	 *            the items to set
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public ListModelD(String title, String url) {
		super(title, url);

	}

}
