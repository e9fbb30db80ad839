/*
 * Stores filter in the status field, so getUrl and getStatus return it; records stays null until
 * setRecords.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class RecordModel extends BaseModel {

	private ArrayList records;
	
	public RecordModel(String title, String filter) {
		super(title, filter);
	}
	
	public ArrayList getRecords() {
		return records;
	}
	
	public void setRecords(ArrayList records) {
		this.records = records;
	}

}
