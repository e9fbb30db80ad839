/*
 * Starts with empty-string message and status, so getTitle returns an empty string; items and
 * label stay null until setItems and setLabel are called.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class LabeledItems extends BaseModel {

	ArrayList items;
	private String label;
	
	public LabeledItems() {
		super("", "");
		items = items;
	}
	
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

}
