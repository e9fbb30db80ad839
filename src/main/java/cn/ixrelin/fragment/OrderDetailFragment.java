/*
 * Shows the full detail of one OrderTask: header figures, sender, receivers, goods, fees and
 * appointment times. initViews finds every view and, when the arguments hold an order under
 * SSTASK_INFO, passes it to setOrderInfo, which stores it and calls bindOrder. bindOrder fills the
 * views and calls renderReceivers to inflate one row per task item. bindOrder can also be called
 * later, but only after initViews, because it writes to the views found there.
 */
package cn.ixrelin.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.model.PaymentKind;
import cn.ixrelin.model.TaskItem;
import cn.ixrelin.util.DateUtil;
import cn.ixrelin.util.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDetailFragment extends BaseFragment{
	private LinearLayout receiverAddrLayout;
    private TextView taskNumText,goodsNameText,demoText;
    private TextView senderAddrText,senderNameText,accountText,couponCodeText,
     discountText,payTypeText,totalAmountText,actualTotalText;
    private TextView distanceText,totalAmountHeadText,weightText;
    private LinearLayout channelLayout,appointmentLayout,sendAppointmentLayout,receiveAppointmentLayout;
    private RelativeLayout couponLayout,amountLayout,discountLayout;
    private TextView channelText,sendTimeText,recAppointmentTimeText;
    /**
     * The order on display; bindOrder sets it and renderReceivers reads it.
     */
    private OrderTask orderInfo;
    private TextView pickupPasswordText;
	@Override
	protected int getLayoutId() {
		return R.layout.order_detail_fragment_layout;
	}
	/**
	 * A null order is ignored and the current display kept.
	 */
	public void setOrderInfo(OrderTask order){
		if(order != null){
			Logger.debug("dev_tag", order.getTaskNumber());
			orderInfo = order;
			bindOrder(orderInfo);
		}
	}

	
	@Override
	protected void initViews() {
		distanceText = (TextView) findView(R.id.head_distance_txt);
		totalAmountHeadText = (TextView) findView(R.id.head_totalamount_txt);
		weightText = (TextView) findView(R.id.head_weight_txt);
		taskNumText = (TextView) findView(R.id.tasknum_txt);
		pickupPasswordText = (TextView) findView(R.id.pickuppassword);
		sendTimeText = (TextView) findView(R.id.send_time_txt);
		sendAppointmentLayout = (LinearLayout) findView(R.id.send_appointment_layout);
		senderNameText = (TextView) findView(R.id.ji_name_edit);
		senderAddrText = (TextView) findView(R.id.ji_addr_txt);
		receiverAddrLayout = (LinearLayout) findView(R.id.shou_addr_layout);
		goodsNameText = (TextView) findView(R.id.goods_name_edit);
		demoText = (TextView) findView(R.id.demo_edit);
		channelLayout = (LinearLayout) findView(R.id.channel_layout);
		channelText = (TextView) findView(R.id.channel_txt);
		appointmentLayout = (LinearLayout) findView(R.id.appointment_layout);
		receiveAppointmentLayout = (LinearLayout) findView(R.id.receive_appointment_layout);
		recAppointmentTimeText = (TextView) findView(R.id.rec_apponinttime_txt);
		
		totalAmountText = (TextView) findView(R.id.totalamount);
		payTypeText = (TextView) findView(R.id.paytype_txt);
		discountText = (TextView) findView(R.id.disacount_edit);
		couponCodeText = (TextView) findView(R.id.del_couponCode_edit);
		accountText = (TextView) findView(R.id.del_accout_edit);
		actualTotalText = (TextView) findView(R.id.actual_totalcount_edit);
		couponLayout = (RelativeLayout) findView(R.id.coupon_layout);
		amountLayout = (RelativeLayout) findView(R.id.amount_layout);
		discountLayout = (RelativeLayout) findView(R.id.disacount_layout);
		// Binding runs at the end of initViews so every view it writes to has already been found.
		if(getArguments() != null){
			 Serializable order = getArguments().getSerializable("SSTASK_INFO");
			 if(order != null){
				 setOrderInfo((OrderTask)order);
			 }
		 }
	}
	
	/**
	 * The detail is appended only when it is non-empty and not the four-letter text null; for
	 * example, address Road 5 with detail Room 2 shows Road 5--Room 2, and with detail null shows
	 * Road 5.
	 */
	private void setAddressText(TextView text , String name,String addr){
		if (!TextUtils.isEmpty(addr) && !addr.equals("null")) {
			text.setText(name+"--"+addr);
		} else {
			text.setText(name);
		}
	} 
	
	private void renderReceivers(){
		if(orderInfo != null){
			// Old rows are removed first, so binding again does not append a second copy of the
			// list.
			receiverAddrLayout.removeAllViews();
			int pos = 0;
			for (TaskItem item : (List<TaskItem>) orderInfo.getTaskItems()) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.expand_item_layout, null);
				TextView receiverNameText = (TextView) view.findViewById(R.id.shou_name_edit);
				TextView receiverAddrText = (TextView) view.findViewById(R.id.shou_addr_txt);
				receiverNameText.setText(item.getReceiverName()+","+item.getReceiverPhone());
				// A single receiver gets no number; with several, each address is prefixed 1、, 2、
				// and so on, in list order.
				if(orderInfo.getTaskItems().size() == 1){
					setAddressText(receiverAddrText,item.getReceiverAddress(),item.getReceiverAddressDetail());
				}else{
					setAddressText(receiverAddrText,(pos+1)+"、"+item.getReceiverAddress(),item.getReceiverAddressDetail());
				}
				pos++;
		    	// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width and
		    	// takes its content's height.
		    	LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(-1,-2);
		    	receiverAddrLayout.addView(view, lp);
			}
		}
	}
	
	
	public void bindOrder(OrderTask order){
		if(order != null){
			Logger.debug("dev_tag", order.getTaskNumber());
			orderInfo = order;
			OrderTask info = orderInfo;
			if(info != null){
				taskNumText.setText(info.getTaskNumber());
				// Amounts are divided by 100 in integer arithmetic before 元 is appended, so any
				// remainder is dropped: 1999 shows 19元.
				totalAmountHeadText.setText("总价："+info.getFeeInfo().getTotalAmount().intValue()/100+"元");
				// Distance is divided by 1000 and rounded half-up to one decimal: 2350 becomes
				// 2.35 and shows 2.4公里.
				double distance = info.getDistance() / 1000.0;
				distanceText.setText("距离："+ BigDecimal.valueOf(distance).setScale(1, BigDecimal.ROUND_HALF_UP) +"公里");
				weightText.setText("重量："+info.getWeight()+"公斤");
				// The channel row appears only for a non-empty channel that is not the text null.
				if(!TextUtils.isEmpty(info.getChannel())&&!info.getChannel().equals("null")){
					channelLayout.setVisibility(View.VISIBLE);
					channelText.setText(info.getChannel());
				}else{
					channelLayout.setVisibility(View.GONE);
				}
				// The first item's pickup password shows only for status 30 to 43; any other
				// status clears the text.
				if(info.getStatus()>= 30 && info.getStatus()<44){
					pickupPasswordText.setText("取件密码："+((TaskItem) info.getTaskItems().get(0)).getPickupPassword());
				}else{
					pickupPasswordText.setText("");
				}
				
				// Sender details come from the first task item, so the item list must not be empty
				// here or at the pickup password above.
				TaskItem sendItem = (TaskItem) info.getTaskItems().get(0);
				senderNameText.setText(sendItem.getSenderName()+","+sendItem.getSenderPhone());
				setAddressText(senderAddrText, sendItem.getSenderAddress(), sendItem.getSenderAddressDetail());
				goodsNameText.setText(info.getGoodsName());
				demoText.setText(info.getRemark());
				
				payTypeText.setText(info.getFeeInfo().getPayTypeName());
				
				// Discount, coupon and account rows each show only when their amount's int value
				// is above zero, with the text divided by 100 as above: 250 shows 2元.
				if(info.getFeeInfo().getDiscount().intValue() > 0){
					discountText.setText(info.getFeeInfo().getDiscount().intValue()/100+"元");
					discountLayout.setVisibility(View.VISIBLE);
				}else{
					discountLayout.setVisibility(View.GONE);
				}
				if(info.getFeeInfo().getCouponAmount().intValue() > 0){
					couponCodeText.setText(info.getFeeInfo().getCouponAmount().intValue()/100+"元");
					couponLayout.setVisibility(View.VISIBLE);
				}else{
					couponLayout.setVisibility(View.GONE);
				}
				if(info.getFeeInfo().getAccountAmount().intValue() > 0){
					accountText.setText(String.valueOf(info.getFeeInfo().getAccountAmount().intValue()/100)+"元");
					amountLayout.setVisibility(View.VISIBLE);
				}else{
					amountLayout.setVisibility(View.GONE);
				}
				totalAmountText.setText(info.getFeeInfo().getTotalAmount().intValue()/100+"元");
				actualTotalText.setText(info.getFeeInfo().getActualAmount()/100+"元");
				
				renderReceivers();
				
				
				// When the first item's appointment type equals the Normal value, all three
				// appointment rows are hidden; otherwise each time row shows only when its time is
				// above zero, and the enclosing row shows if either does.
				if(((TaskItem) info.getTaskItems().get(0)).getAppointmentType() == PaymentKind.TaskStateType.Normal.getValue()){
					sendAppointmentLayout.setVisibility(View.GONE);
					receiveAppointmentLayout.setVisibility(View.GONE);
					appointmentLayout.setVisibility(View.GONE);
				}else{
					if(((TaskItem) info.getTaskItems().get(0)).getSendAppointmentTime()>0){
						sendTimeText.setText(DateUtil.format(DateUtil.toDate(((TaskItem) info.getTaskItems().get(0)).getSendAppointmentTime())));
						sendAppointmentLayout.setVisibility(View.VISIBLE);
					}else{
						sendAppointmentLayout.setVisibility(View.GONE);
					}
					if(((TaskItem) info.getTaskItems().get(0)).getReceiveAppointmentTime()>0){
						recAppointmentTimeText.setText(DateUtil.format(DateUtil.toDate(((TaskItem) info.getTaskItems().get(0)).getReceiveAppointmentTime())));
						receiveAppointmentLayout.setVisibility(View.VISIBLE);
					}else{
						receiveAppointmentLayout.setVisibility(View.GONE);
					}
					if(((TaskItem) info.getTaskItems().get(0)).getSendAppointmentTime() >0 || ((TaskItem) info.getTaskItems().get(0)).getReceiveAppointmentTime()>0){
						appointmentLayout.setVisibility(View.VISIBLE);
					}else{
						appointmentLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	@Override
	protected void onViewsReady() {
		
	}
}
