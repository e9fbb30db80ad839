/*
 * Holds a title, url and a raw children list passed to the constructor and returned as given.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ChildrenModel extends BaseModel {
	ArrayList children;
	
	public ChildrenModel(String title, String url, ArrayList children) {
		super(title, url);
		this.children = children;
	}
	
	public ArrayList getChildren() {
		return children;
	}
}
