/*
 * Model holding a list and a remaining count. The list is supplied through setList after
 * construction, and remain is 0 until setRemain is called.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

public class ArrayModel extends BaseModel {
	private int remain;
	ArrayList list;
	public ArrayModel(String title, String url) {
		super(title, url);
		this.list = list;
	}

	public ArrayList getList() {
		return list;
	}
	public void setRemain(int remain) {
		this.remain = remain;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}

	public int getRemain() {
		return remain;
	}

}
