/*
 * Renders one order in a task list. initViews inflates the item layout during construction, and
 * bindOrder fills it from an Order. The order's status and task list decide the status colour, up
 * to three destination rows, the rating controls, the share button and the pickup password. The
 * click listeners in this package read the order, activity and listener fields directly, so
 * bindOrder must run before any click. A view may be bound more than once, so bindOrder resets the
 * visibilities it might have changed before deciding them again.
 */
package cn.ixrelin.common.widget.order.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.share.listener.OrderActionListener;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.OrderStatusText;
import cn.ixrelin.common.util.DateUtil;

public class TaskOrderItemView extends AbstractOrderItemView {

    private TextView priceText;
    private TextView fromAddrText;
    private TextView toAddrText1;
    private TextView toAddrText2;
    private TextView toAddrText3;
    private LinearLayout toAddrLayout1;
    private LinearLayout toAddrLayout2;
    private LinearLayout toAddrLayout3;
    private ImageView orderImage;
    private TextView nightText;
    private TextView taskNumText;
    private Button ratingButton;
    private Button shareButton;

    private View view;
    private TextView statusText;
    /**
     * Set by bindOrder and read directly by DetailClickListener, RatingClickListener and
     * ShareClickListener.
     */
    Order order;
    private RatingBar ratingBar;
    Activity activity;
    OrderActionListener listener;
    private TextView timeText;
    private TextView channelText;

    private TextView pickupPasswordText;

    /**
     * super calls initViews before activity and listener are assigned here, so initViews cannot
     * use them.
     */
    public TaskOrderItemView(Activity activity, OrderActionListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Appends sub after "--" unless sub is empty, null or the literal text "null". Main "A" with
     * sub "B" gives "A--B", while sub "null" gives just "A".
     */
    private void setAddressText(TextView textView,String main,String sub){
        if (TextUtils.isEmpty(sub) || sub.equals("null")){
            textView.setText(main);
        }else {
            textView.setText(main + "--" + sub);
        }
    }

    @Override
    protected void initViews() {
        // Inflated with no parent, so the XML root's layout params are dropped and replaced by the
        // MATCH_PARENT by WRAP_CONTENT params passed to addView.
        view = inflater.inflate(R.layout.task_item_layout, null);

        priceText = (TextView) view.findViewById(R.id.price_head);
        fromAddrText = (TextView) view.findViewById(R.id.from_addr_txt);
        toAddrText1 = (TextView) view.findViewById(R.id.to_addr_txt1);
        toAddrText2 = (TextView) view.findViewById(R.id.to_addr_txt2);
        toAddrText3 = (TextView) view.findViewById(R.id.to_addr_txt3);
        nightText = (TextView) view.findViewById(R.id.night_txt);
        taskNumText = (TextView) view.findViewById(R.id.tasknum_txt);
        ratingButton = (Button) view.findViewById(R.id.rating_btn);
        shareButton = (Button) view.findViewById(R.id.share_btn);
        statusText = (TextView) view.findViewById(R.id.status_txt);
        timeText = (TextView) view.findViewById(R.id.time_txt);
        channelText = (TextView) view.findViewById(R.id.channel_txt);
        pickupPasswordText = (TextView) view.findViewById(R.id.pickuppassword);
        toAddrLayout1 = (LinearLayout) view.findViewById(R.id.to_addr_layout1);
        toAddrLayout2 = (LinearLayout) view.findViewById(R.id.to_addr_layout2);
        toAddrLayout3 = (LinearLayout) view.findViewById(R.id.to_addr_layout3);
        orderImage = (ImageView) view.findViewById(R.id.order_img);
        ratingBar = (RatingBar) view.findViewById(R.id.user_rating);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindOrder(Object obj) {
        // Anything other than an Order, including null, skips every field update below.
        if (obj != null && obj instanceof Order) {
            order = (Order) obj;

            taskNumText.setText(order.getOrderNumber());

            statusText.setText(OrderStatusText.getStatusText(order.getStatus()));
            // The status picks one of three colours: one for 60 or higher, one for exactly 15, and
            // one for any other value.
            if (order.getStatus() >= 60) {
                statusText.setTextColor(context.getResources().getColor(R.color.taskdetail_taskstatus_over_color3));
            }else if (order.getStatus() == 15){
                statusText.setTextColor(context.getResources().getColor(R.color.taskdetail_taskstatus_pre_color3));
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.taskdetail_taskstatus_doing_color3));
            }

            // Rows two and three are hidden first, so rebinding with fewer tasks does not leave
            // rows from a previous order visible.
            toAddrLayout2.setVisibility(View.GONE);
            toAddrLayout3.setVisibility(View.GONE);
            if (order.getTaskList() != null) {
                if (order.getTaskList().size() > 0) {
                    // The from line uses the first task's from address, with that task's contact
                    // as the suffix.
                    setAddressText(fromAddrText,order.getTaskList().get(0).getFromAdddress(),order.getTaskList().get(0)
                    		.getToContact());
                    // One task fills row one, two tasks fill rows one and two, and three or more
                    // fill all three rows. Tasks past the third are not shown.
                    switch (order.getTaskList().size()) {
                        case 1:
                            setAddressText(toAddrText1,order.getTaskList().get(0).getToAdddress(),order.getTaskList().get(0)
                            		.getToBusinessName());
                            break;
                        case 2:
                            setAddressText(toAddrText1,"" + order.getTaskList().get(0).getToAdddress(),order.getTaskList().get(0)
                            		.getToBusinessName());
                            setAddressText(toAddrText2,"" + order.getTaskList().get(1).getToAdddress(),order.getTaskList().get(1)
                            		.getToBusinessName());
                            toAddrLayout2.setVisibility(View.VISIBLE);
                            break;
                        default:
                            setAddressText(toAddrText1,"" + order.getTaskList().get(0).getToAdddress(),order.getTaskList().get(0)
                            		.getToBusinessName());
                            setAddressText(toAddrText2,"" + order.getTaskList().get(1).getToAdddress(),order.getTaskList().get(1)
                            		.getToBusinessName());
                            setAddressText(toAddrText3,"" + order.getTaskList().get(2).getToAdddress(),order.getTaskList().get(2)
                            		.getToBusinessName());
                            toAddrLayout2.setVisibility(View.VISIBLE);
                            toAddrLayout3.setVisibility(View.VISIBLE);
                    }
                }
            }

            // For status 60, an unranked order shows the rating button. A ranked order with a
            // carrier rank shows the rating bar set to the rank's price value, and otherwise
            // neither is shown. Any other status shows neither control.
            ratingBar.setVisibility(View.GONE);
            if (!order.getRanked() && order.getStatus() == 60) {
                ratingButton.setVisibility(View.VISIBLE);
                ratingButton.setText("");
                ratingButton.setOnClickListener(new RatingClickListener(TaskOrderItemView.this));
            } else {
                if (order.getRanked() && order.getStatus() == 60 && order.getCarrierRank() != null) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(order.getCarrierRank().price);
                }
                ratingButton.setVisibility(View.GONE);
            }

            if (order.getStatus() == 60) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setText("");
                shareButton.setOnClickListener(new ShareClickListener(TaskOrderItemView.this));
            } else {
                shareButton.setVisibility(View.GONE);
            }
            
            // The first task's pickup password shows only for statuses from 30 up to but not
            // including 44, and only when the task list is non-empty. For example, 43 shows it and
            // 44 hides it.
            if (order.getStatus() >= 30 && order.getStatus() < 44 && order.getTaskList() != null && order.getTaskList().size() > 0) {
            	pickupPasswordText.setVisibility(View.VISIBLE);
            	pickupPasswordText.setText(""+order.getTaskList().get(0).getPickupPassword());
            } else {
            	pickupPasswordText.setVisibility(View.GONE);
            }
        }
        // These two lines run even when obj was not an Order, so they use the order kept from an
        // earlier bind. The time text is the order's create date, parsed and reformatted by
        // DateUtil.
        setOnClickListener(new DetailClickListener(TaskOrderItemView.this));
        timeText.setText(DateUtil.formatTime(DateUtil.toDate(order.getCreateDate())));
    }
}
