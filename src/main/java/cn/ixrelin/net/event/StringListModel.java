/*
 * Model whose list is set after construction through setList; getList returns null before that.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class StringListModel extends BaseModel {
	private ArrayList list;
	public StringListModel(String title, String url) {
		super(title, url);
	}

	public ArrayList getList() {
		return list;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
}
