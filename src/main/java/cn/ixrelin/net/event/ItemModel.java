package cn.ixrelin.net.event;

/**
 * Model pairing a count with a label. Until their setters run, count is 0 and label is null.
 */
public class ItemModel extends BaseModel {
	private int count;
	private  String label;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public ItemModel(String title, String url) {
		super(title, url);
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
