package cn.ixrelin.net.event;

import java.util.List;

/**
 * Holds a list of items with their area type. Both stay unset until their setters run.
 */
public class ItemList extends BaseModel {
	private int areaType;
	private List items;
	
	public ItemList(String title, String url) {
		super(title, url);
	}
	
	public List getItems() {
		return items;
	}

	public void setAreaType(int areaType) {
		this.areaType = areaType;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getAreaType() {
		return areaType;
	}

}
