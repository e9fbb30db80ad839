/*
 * Model with an item list fixed at construction and only a getter to read it.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ResultListModel extends BaseModel {
	private ArrayList items;

	public ResultListModel(String title, String url, ArrayList items) {
		super(title, url);
		this.items = items;
	}

	public ArrayList getItems() {
		return items;
	}

}
