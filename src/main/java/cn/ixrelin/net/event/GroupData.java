/*
 * Groups a name, a code and a raw item list; name and code are public fields, and items is
 * package-visible.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class GroupData {
	public String name;
	public String code;
	ArrayList items;
	
	public GroupData(String name, String code, ArrayList items) {
		this.name = name;
		this.code = code;
		this.items = items;
	}
	
	public String getCode() {
		return code;
	}
	
	public ArrayList getItems() {
		return items;
	}
}
