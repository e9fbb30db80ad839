/*
 * Built without title or url, so message, status and entries start null.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class EntryList extends BaseModel {
	private ArrayList entries;

	public ArrayList getEntries() {
		return entries;
	}

	public void setEntries(ArrayList entries) {
		this.entries = entries;
	}
}
