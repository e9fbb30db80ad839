/*
 * Serializable order record that keeps its data in public fields with preset defaults: priority 5,
 * empty status, zero numbers. Only the payment detail is private. The fixed serialVersionUID keeps
 * stored forms readable while the fields stay compatible. detail and courierInfo are serialized
 * with the order, so their types must be Serializable.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.model.PageInfo;
import cn.ixrelin.model.TaskPayment;

import java.io.Serializable;

public class Order implements Serializable{
	private static final long serialVersionUID = -3914637298639438265L;

	public String pickupAddress;
	
	public String deliveryAddress;

	public int orderType; 

	public long userId; 

	public String senderName; 
	
	public String senderPhone;
 
	public String receiverName; 

	public PageInfo courierInfo;
	
	public String receiverPhone; 
	
	public double latitude; 

	public double longitude;

	public String city; 

	public String district;
	
	public double price = 0;  

	public double distance = 0; 

	public String taskType;

	public long timestamp = 0; 
	

	public String status = ""; 

	public int priority = 5; 

	public boolean urgent = false; 
	
	public Integer rating = 0; 
 
	public String remark; 
	
	public String createTime;
 
	public String payInfo;

	public String couponInfo;

	public String transId;
	 
	private TaskPayment detail;

	/**
	 * Creates the detail on first access, so this never returns null. After setDetail(null), the
	 * next call makes a fresh one.
	 */
	public TaskPayment getDetail(){
		if(detail==null){
			detail = new TaskPayment();
		}
		return detail;
		
	}
	
	public void setDetail(TaskPayment detail){
		this.detail = detail;
	}

 
}
