/*
 * Wraps a single LinkInfo city given at construction, read through getCity.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.LinkInfo;

public class CityHolder {
	LinkInfo city;
	
	public CityHolder(LinkInfo city) {
		this.city = city;
	}
	
	public LinkInfo getCity() {
		return city;
	}
}
