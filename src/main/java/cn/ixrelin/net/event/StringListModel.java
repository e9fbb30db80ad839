package cn.ixrelin.net.event;

import java.util.ArrayList;

public class StringListModel extends BaseModel {
	private ArrayList values;
	public StringListModel(String title, String url) {
		super(title, url);
	}

	public ArrayList getValues() {
		return values;
	}
	public void setValues(ArrayList values) {
		this.values = values;
	}
}
