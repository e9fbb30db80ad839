/*
 * Renders an order's schedule as a vertical timeline, with one inflated row per OrderSchedule
 * entry. setData stores the Order and then rebuilds all rows. createItemView reads both the
 * schedule entry and that stored order, so the order must be set before any row is built. Each row
 * gets its icon from getStatusIcon and shows its connecting lines according to whether it is first
 * or last. A courier block on the row shows contact, complaint or rating controls chosen by the
 * order's status code.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wlx.common.imagecache.ImageCacheLoader;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.OrderIcon;
import cn.ixrelin.common.business.order.model.OrderSchedule;
import cn.ixrelin.common.util.DebugLog;

import java.util.ArrayList;

public class OrderStatusView extends LinearLayout {

	/**
	 * Kept from the constructor; used to inflate each row and to load the courier avatar.
	 */
	Context context;

	public OrderStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderStatusView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Compares the code against each OrderIcon code in turn. A code that matches none falls back
	 * to schedule_icon_4, the same drawable as PICKEDUP_ICON.
	 */
	private int getStatusIcon(int statusIcon) {
		int id = R.drawable.schedule_icon_4;

		if (statusIcon == OrderIcon.PENDING_PAY_ICON.getCode()) {// 待付款
			id = R.drawable.schedule_icon_1;
		} else if (statusIcon == OrderIcon.PENDING_GRAB_ICON.getCode()) {// 待抢单
			id = R.drawable.schedule_icon_2;
		} else if (statusIcon == OrderIcon.GRAB_ICON.getCode()) {// 待取件
			id = R.drawable.schedule_icon_3;
		} else if (statusIcon == OrderIcon.PICKEDUP_ICON.getCode()) {// 已配送
			id = R.drawable.schedule_icon_4;
		} else if (statusIcon == OrderIcon.FINISHED_ICON.getCode()) {// 已完成
			id = R.drawable.schedule_icon_5;
		} else if (statusIcon == OrderIcon.CLOSE_ICON.getCode()) {// 订单关闭/取消
			id = R.drawable.schedule_icon_6;
		} else if (statusIcon == OrderIcon.APPIONT_ICON.getCode()) {// 已指派（预约单）
			id = R.drawable.schedule_icon_7;
		} else if (statusIcon == OrderIcon.PASSWORD_ICON.getCode()) {// 待取密码（预约单）
			id = R.drawable.schedule_icon_8;
		}
		return id;
	}

	/**
	 * Set by setData. createItemView reads status, courier and rating from it, so it must be
	 * non-null before rows are built.
	 */
	Order orderInfo;

	/**
	 * Clears the old rows first, so a second setData replaces the rows instead of appending to
	 * them. The counter marks the ends: with three entries, index 0 is first and index 2 (size -
	 * 1) is last, and with one entry the single row is both. An empty list leaves the view empty.
	 */
	private void addStatusItems(final ArrayList<OrderSchedule> statusLogs) {
		removeAllViews();
		int index = 0;
		for (OrderSchedule item : statusLogs) {

			View itemView = createItemView(item, index == 0,
					index == statusLogs.size() - 1);
			addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			index++;
		}
	}

	/**
	 * Builds one unattached row from the schedule entry plus the stored order; the caller adds it
	 * to the layout.
	 */
	public View createItemView(OrderSchedule item, boolean isFirst, boolean isEnd) {

		// Inflated with no parent, so the row's layout params come from the addView call in
		// addStatusItems.
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.orderstatus_item_layout, null);

		RelativeLayout callLayout = ((RelativeLayout) itemView
				.findViewById(R.id.call_layout));
		ImageView callImg = ((ImageView) itemView.findViewById(R.id.call_img));
		ImageView upLine = ((ImageView) itemView.findViewById(R.id.up_line));// 上拉线
		ImageView downLine = ((ImageView) itemView.findViewById(R.id.down_line)); // 下拉线

		ImageView statusImg = ((ImageView) itemView
				.findViewById(R.id.status_img_1));

		TextView titleTxt = ((TextView) itemView.findViewById(R.id.title_txt));

		TextView timeTxt = ((TextView) itemView.findViewById(R.id.time_txt));

		TextView desTxt = ((TextView) itemView.findViewById(R.id.des_txt));

		ImageView complainImg = (ImageView) itemView
				.findViewById(R.id.complain_img);
		TextView complainTxt = (TextView) itemView
				.findViewById(R.id.complain_txt);
		RatingBar ratingTask = (RatingBar)itemView
				.findViewById(R.id.rating_task);
		TextView userTel = (TextView) itemView.findViewById(R.id.user_tel);
		TextView userName = (TextView) itemView.findViewById(R.id.user_name);

		LinearLayout complaintsLayout = (LinearLayout) itemView
				.findViewById(R.id.complaints_layout);
		LinearLayout rankCouriesLayout = (LinearLayout) itemView
				.findViewById(R.id.rankcouries_layout);

		TextView userServiceCount = (TextView) itemView
				.findViewById(R.id.user_service_count);
		
		TextView ratingFeedbackTxt = (TextView)itemView.findViewById(R.id.rating_feedback_txt);
		
		LinearLayout ratingFeedbackLayout = (LinearLayout)itemView.findViewById(R.id.rating_feedback_layout);


		RatingBar userRating = (RatingBar) itemView
				.findViewById(R.id.user_rating);

		CircleImageView userImg = (CircleImageView) itemView
				.findViewById(R.id.user_img);

		LinearLayout layoutUserInfo = (LinearLayout) itemView
				.findViewById(R.id.layout_userinfo);
		
		LinearLayout ratingLayout = (LinearLayout) itemView
				.findViewById(R.id.rating_layout);

		// The call image starts hidden, and only a described item with call shows it.
		callImg.setVisibility(View.GONE);

		// item.courier only gates this block. Name, phone, rating, service count and avatar
		// all come from orderInfo.getCourier(), which must be non-null here.
		if (item.courier != null) { // 用户信息
			layoutUserInfo.setVisibility(View.VISIBLE);
			userName.setText(orderInfo.getCourier().getUser());
			userTel.setText(orderInfo.getCourier().getMobile());
			userTel.setOnClickListener(new PhoneClickListener(this));

			userRating.setRating(orderInfo.getCourier().getStarGrade());
			userServiceCount.setText("服务次数："
					+ String.valueOf(orderInfo.getCourier().getServiceCount()) + "次");

			// Status 64 shows only the complaint area. It is clickable while the order has not
			// been complained about; after that the listener is removed and the text replaces the
			// image.
			if (orderInfo.getStatus() == 64) {
				rankCouriesLayout.setVisibility(View.GONE);
				complaintsLayout.setVisibility(View.VISIBLE);
				ratingFeedbackLayout.setVisibility(View.GONE);
				ratingLayout.setVisibility(View.GONE);

				if (!orderInfo.isComplained()) {// 还可以申诉
					complainImg.setVisibility(View.VISIBLE);
					complainTxt.setVisibility(View.GONE);
					complaintsLayout.setOnClickListener(new ComplainClickListener(this));
				} else {
					complaintsLayout.setOnClickListener(null);
					complainImg.setVisibility(View.GONE);
					complainTxt.setVisibility(View.VISIBLE);
				}
			} else if (orderInfo.getStatus() == 60 || orderInfo.getStatus() == 62) {

				// Statuses 60 and 62 choose between rating views. An order that is ranked and has
				// a rank shows the read-only score and any feedback; otherwise the clickable
				// rate-courier area is shown.
				if (orderInfo.getRanked() && orderInfo.getCarrierRank() != null) {// 已评价，不可点击
					DebugLog.log("DEVT",orderInfo.getRanked());
					rankCouriesLayout.setVisibility(View.GONE);
					ratingLayout.setVisibility(View.VISIBLE);
					ratingLayout.setOnClickListener(null);
					// The star value shown is the rank's price field.
					ratingTask.setRating(orderInfo.getCarrierRank().price);// 评价分数
					if(!TextUtils.isEmpty(orderInfo.getCarrierRank().subtitle)){//评论内容不为空
						ratingFeedbackTxt.setText(orderInfo.getCarrierRank().subtitle);
						ratingFeedbackLayout.setVisibility(View.VISIBLE);
					}else{
						ratingFeedbackTxt.setText("");// 评分评论
						ratingFeedbackLayout.setVisibility(View.GONE);
					}
					
				} else {
					complaintsLayout.setVisibility(View.GONE);
					ratingLayout.setVisibility(View.GONE);
					ratingFeedbackLayout.setVisibility(View.GONE);
					rankCouriesLayout.setVisibility(View.VISIBLE);
					rankCouriesLayout.setOnClickListener(new RankClickListener(this));
				}
			} else {
				// Any other status hides all four action areas.
				rankCouriesLayout.setVisibility(View.GONE);
				complaintsLayout.setVisibility(View.GONE);
				ratingLayout.setVisibility(View.GONE);
				ratingFeedbackLayout.setVisibility(View.GONE);
			}

			// The avatar is loaded only for a non-empty head image URL; otherwise the layout's own
			// image stays.
			if (!TextUtils.isEmpty(orderInfo.getCourier().getHeadImg())) {
				ImageCacheLoader.getInstance(context).displayImage(orderInfo.getCourier().getHeadImg(), userImg);
			}

		} else {
			layoutUserInfo.setVisibility(View.GONE);
		}

		// INVISIBLE, unlike GONE, keeps the upper line's space on the first row.
		if (isFirst) {
			upLine.setVisibility(View.INVISIBLE);
		} else {
			upLine.setVisibility(View.VISIBLE);
		}
		// The last row's line is gray and visible only while status is strictly between 0 and 60:
		// status 30 shows it, while 0 or 60 hide it. Every other row gets a visible blue line.
		if (isEnd) {
			if (orderInfo.getStatus() > 0 && orderInfo.getStatus() < 60) {// 订单状态在60以下时显示下拉线
				downLine.setVisibility(View.VISIBLE);
			} else {
				downLine.setVisibility(View.INVISIBLE);
			}
			downLine.setBackgroundResource(R.color.line_cccccc);// 设置成灰色
		} else {
			downLine.setBackgroundResource(R.color.common_blue_color);// 否则设置成蓝色
			downLine.setVisibility(View.VISIBLE);

		}

		titleTxt.setText(item.title);
		// The time text is hidden when empty, so rows without a time take no space for it.
		if (TextUtils.isEmpty(item.time)) {
			timeTxt.setVisibility(View.GONE);
		} else {
			timeTxt.setText(item.time);
			timeTxt.setVisibility(View.VISIBLE);
		}

		// An empty description hides the whole call layout, so item.call has an effect only when a
		// description is present.
		if (TextUtils.isEmpty(item.description)) {
			callLayout.setVisibility(View.GONE);
		} else {
			desTxt.setText(item.description);
			callLayout.setVisibility(View.VISIBLE);
			if (item.call) {
				callImg.setVisibility(View.VISIBLE);
				callImg.setOnClickListener(new PhoneClickListener(this));
			}
		}

		// The row icon is chosen by item.icon, not by item.status, which is only logged.
		int id = getStatusIcon(item.icon);
		DebugLog.log("dev", item.status + " " + item.title + "id =" + id);
		statusImg.setBackgroundResource(id);

		return itemView;
	}

	/**
	 * These three overrides only delegate to LinearLayout.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setData(Order order_i)
	{
		// The order is stored before the rows are built because createItemView reads orderInfo.
		this.orderInfo = order_i;
		// getSchedules must return a non-null list.
		addStatusItems(order_i.getSchedules());
	}

}
