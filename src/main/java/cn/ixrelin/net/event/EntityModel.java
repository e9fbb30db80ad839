/*
 * Wraps one ShipmentDetail that is given after construction through setShipmentDetail.
 * getShipmentDetail returns null before that.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.ShipmentDetail;

public class EntityModel extends BaseModel {
	private ShipmentDetail shipmentDetail;
	public EntityModel(String title, String url) {
		super(title, url);
	}
	public ShipmentDetail getShipmentDetail() {
		return shipmentDetail;
	}
	public void setShipmentDetail(ShipmentDetail shipmentDetail) {
		this.shipmentDetail = shipmentDetail;
	}
	
}
