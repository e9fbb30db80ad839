package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ListModelE extends BaseModel {
	/**
	 * getter method
	 * 
	 * @see ListModelE#items
	 * 
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * setter method
	 * 
	 * @see ListModelE#items
	 * 
	 * @param items
	 *            the items to set
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	private ArrayList items;

	public ListModelE(String title, String url) {
		super(title, url);
	}

}
