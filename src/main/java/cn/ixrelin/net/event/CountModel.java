/*
 * Model carrying a count, a label and a total.
 */
package cn.ixrelin.net.event;

public class CountModel extends BaseModel {
	private int count;
	public int getCount() {
		return count;
	}
	private String label;
	private int total;
	/**
	 * The code argument is stored as the count. total starts at 0 until setTotal is called.
	 */
	public CountModel(String title, String url,int code,String label) {
		super(title, url);
		this.count = code;
		this.label = label;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getLabel() {
		return label;
	}
	public int getTotal() {
		return total;
	}

}
