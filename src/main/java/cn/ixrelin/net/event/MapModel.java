package cn.ixrelin.net.event;

import java.util.HashMap;

public class MapModel extends BaseModel {

	/**
	 * getter method
	 * 
	 * @see MapModel#map
	 * 
	 * @return the map
	 */
	public HashMap getMap() {
		return map;
	}

	/**
	 * setter method
	 * 
	 * @see MapModel#map
	 * 
	 * @param map
	 *            the map to set
	 */
	public void setMap(HashMap map) {
		this.map = map;
	}

	private HashMap map;

}
