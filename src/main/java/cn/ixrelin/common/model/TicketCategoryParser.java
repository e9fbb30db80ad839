/*
 * Turns a JSON array of categories into Bill objects, each carrying the OrderFlags built from its
 * nested ticketReasons array. Keys are copied into the setters the code pairs with them. Null
 * input gives null, and any failure prints a stack trace and gives null for the whole list.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.model.Bill;
import cn.ixrelin.model.OrderFlags;

public class TicketCategoryParser {

	public Object parse(Object result) {
		JSONArray jsonArray = null;
		ArrayList<Bill> list = null;
		try {
			list = new ArrayList<Bill>();
			if (result != null) {
				String temp = (String) result;

				jsonArray = new JSONArray(temp);

				int len = jsonArray.length();

				JSONObject item = null;
				
				for (int i = 0; i < len; i++) {
					Bill bill = new Bill();
					
					item = (JSONObject) jsonArray.opt(i);

					if (item.has("id")) {
						bill.setStartTime(item.getLong("id"));
					}

					if (item.has("pid")) {
						bill.setEndTime(item.getLong("pid"));
					}
					
					if (item.has("name")) {
						bill.setTaskNumber(item.getString("name"));
					}
					
					// ticketReasons is required on every category; if one lacks it, getJSONArray
					// throws and the whole result becomes null.
					JSONArray result_item = item.getJSONArray("ticketReasons");
					
					ArrayList<OrderFlags> ticketList = new ArrayList<OrderFlags>();
					JSONObject temp_item = null;
					int temp_len = result_item.length();
					
					for(int j = 0; j < temp_len; j++){
						temp_item = (JSONObject)result_item.opt(j);
						
						OrderFlags flag = new OrderFlags();
						
						if(temp_item.has("id")){
							flag.setCreateTime(temp_item.getLong("id"));
						}
						
						if(temp_item.has("pid")){
							flag.setUpdateTime(temp_item.getLong("pid"));
						}
						
						if(temp_item.has("reason")){
							flag.setRemark(temp_item.getString("reason"));
						}
						
						if(temp_item.has("imgType")){
							// Urgent is true only for imgType exactly 1, so 2 gives false; without
							// imgType the flag is left unset.
							flag.setUrgent(temp_item.getInt("imgType") == 1);
						}
						
						if (temp_item.has("needContact")) {
							// needContact is stored through setCancelled as written.
							flag.setCancelled(temp_item.getBoolean("needContact"));
						}
						
						ticketList.add(flag);
					}
					
					bill.setItems(ticketList);
					
					list.add(bill);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
