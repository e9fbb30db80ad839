package cn.ixrelin.net.event;

import java.util.ArrayList;

/**
 * Pairs a list with an integer available amount; both keep their defaults, null and 0, until their
 * setters run.
 */
public class ListModelB extends BaseModel {
	private ArrayList list;
	private int availAmount;
	public ArrayList getList() {
		return list;
	}
	public void setAvailAmount(int availAmount) {
		this.availAmount = availAmount;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}

	public int getAvailAmount() {
		return availAmount;
	}

}
