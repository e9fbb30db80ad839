/*
 * A BaseModel reply that also holds a raw ArrayList, set and read through plain accessors; it
 * stays null until setList is called.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

/**
 * 收藏地址一页的结果，timestamp 原样带回请求时的时间。
 */
public class HistoryListEvent extends BaseModel {
	private ArrayList list;

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
}
