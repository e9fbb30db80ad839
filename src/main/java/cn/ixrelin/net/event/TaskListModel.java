package cn.ixrelin.net.event;

import java.util.ArrayList;

public class TaskListModel extends BaseModel {
	ArrayList items;

	/**
	 * getter method
	 * 
	 * @see TaskListModel#items
	 * 
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * setter method
	 * 
	 * @see TaskListModel#items
	 * 
	 * @param items
	 *            the items to set
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public TaskListModel(String title, String url) {
		super(title, url);

	}

}
