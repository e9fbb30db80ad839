/*
 * A BaseModel built from a title and a url that also holds a raw list of items, which stays null
 * until setItems is called.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class RatingLabelsModel extends BaseModel {
	private ArrayList items;
	public RatingLabelsModel(String title, String url) {
		super(title, url);
	}

	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}

}
