package cn.ixrelin.net.event;

import cn.ixrelin.model.OrderFilter;

import java.util.ArrayList;

public class RouteModel extends BaseModel {
	ArrayList routes;
	public RouteModel(String title, String url) {
		super(title, url);
	}

	public ArrayList getRoutes() {
		return routes;
	}
	public void setRoutes(ArrayList routes) {
		this.routes = routes;
	}
	/**
	 * setter method
	 * 
	 * @see RouteModel#orderFilter
	 * 
	 * @param orderFilter
	 *            the orderFilter to set
	 */
	public void setOrderFilter(OrderFilter orderFilter) {
		this.orderFilter = orderFilter;
	}

	/**
	 * getter method
	 * 
	 * @see RouteModel#orderFilter
	 * 
	 * @return the orderFilter
	 */
	public OrderFilter getOrderFilter() {
		return orderFilter;
	}

	OrderFilter orderFilter;

}
