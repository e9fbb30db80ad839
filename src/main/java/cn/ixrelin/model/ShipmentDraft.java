/*
 * Serializable draft of contact and status details, exposed as public mutable fields with no
 * accessors or checks.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class ShipmentDraft implements Serializable {

	public String name;
	public String phone;
	public String address;
	public long createTime;
	public long updateTime;
	public String remark;
	public int status;
	public String code;
	public String note;
	public boolean urgent;

}
