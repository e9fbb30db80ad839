/*
 * Renders one delivery order's details into a fragment: the sender and receivers, the goods, the
 * appointment times, the fees and the payment. initViews looks up every view, then passes any
 * order serialized under "SSTASK_INFO" in the arguments to setOrder. setOrder stores the order,
 * runs bindOrder and then the onOrderBound hook. bindOrder fills sender info, which also rebuilds
 * the receiver rows, then fee info, which rebuilds the fee item rows, then goods info, all reading
 * the shared order field. Each bind step reads the first task of the order and its payment, so the
 * order needs at least one task and a payment, and the views must already be looked up.
 */
package cn.ixrelin.module.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.FeeInfo;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.OrderEnums;
import cn.ixrelin.common.business.order.model.TaskDto;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.common.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <p>订单详情</p>
 */
public class OrderDetailFragment extends BaseFragment {

    private TextView taskNumText;

    private TextView totalAmountText;

    private TextView distanceText;

    private TextView weightText;

    private TextView senderNameText;

    private TextView senderAddrText;

    private LinearLayout receiverContainer;

    private TextView goodsNameText;

    private TextView remarkText;

    private TextView payTypeText;

    private TextView couponCodeText;

    private TextView actualTotalText;

    private TextView totalAmountHeadText;

    private TextView travelWayText;

    ImageView feeDetailButton;

    LinearLayout feeDetailLayout;

    private LinearLayout feeContainer;

    private TextView pickupPasswordText;

    private LinearLayout travelWayLayout;

    private Order order;

    private DetailViews detailViews;

    // 预约单
    private LinearLayout appointmentLayout;

    private LinearLayout sendAppointmentLayout;

    private TextView sendTimeText;

    private LinearLayout receiveAppointmentLayout;

    private TextView receiveAppointmentTimeText;

    private RelativeLayout couponLayout;

    private LinearLayout totalLayout;

    private LinearLayout channelLayout;

    private TextView channelText;

    /**
     * Sets text1 alone, or text1 and text2 joined by "--" when text2 is non-empty and not the
     * literal string "null"; for example "A" and "B" give "A--B", while "A" and "null" give just
     * "A".
     */
    private void setDetailText(TextView item, String text1, String text2) {
        if ((!TextUtils.isEmpty(text2)) && (!text2.equals("null"))) {
            item.setText(text1 + "--" + text2);
        } else {
            item.setText(text1);
        }
    }

    /**
     * Holder for the goods-payment row views; it is filled once in initViews and read by
     * bindGoodsInfo.
     */
    public class DetailViews {
        LinearLayout goodsPayLayout;
        TextView goodsTypeText;
        TextView goodsPayFeeText;
        TextView goodsPayText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_fragment_layout;
    }

    /**
     * A null order is ignored. This must run after initViews has assigned the views, because
     * bindOrder writes to them directly.
     */
    public void setOrder(Order order) {
        if (order != null) {
            DebugLog.log("xiaolan", order.getOrderNumber());
            this.order = order;
            bindOrder(order);
            // The hook runs only after all three bind steps have finished and is empty here, so
            // overriding it is the place to act on a fully bound order.
            onOrderBound();
        }
    }

    @Override
    protected void initViews() {
        detailViews = new DetailViews();
        detailViews.goodsPayLayout = findView(R.id.goodspay_layout);
        detailViews.goodsTypeText = findView(R.id.goodstype_txt);
        detailViews.goodsPayFeeText = findView(R.id.goodspayfee_txt);
        detailViews.goodsPayText = findView(R.id.goodspay_txt);
        totalAmountHeadText = findView(R.id.head_totalamount_txt);
        distanceText = findView(R.id.head_distance_txt);
        weightText = findView(R.id.head_weight_txt);
        taskNumText = findView(R.id.tasknum_txt);
        pickupPasswordText = findView(R.id.pickuppassword);

        sendTimeText = findView(R.id.send_time_txt);
        sendAppointmentLayout = findView(R.id.send_appointment_layout);
        senderNameText = findView(R.id.ji_name_edit);
        senderAddrText = findView(R.id.ji_addr_txt);

        receiverContainer = findView(R.id.shou_addr_layout);
        goodsNameText = findView(R.id.goods_name_edit);
        remarkText = findView(R.id.demo_edit);

        travelWayText = findView(R.id.travelWay_txt);
        travelWayLayout = findView(R.id.travelWay_layout);
        channelLayout = findView(R.id.channel_layout);
        channelText = findView(R.id.channel_txt);
        feeDetailButton = findView(R.id.btn_feedetail);
        feeContainer = findView(R.id.contain_layout);
        feeDetailLayout = findView(R.id.feedetail_layout);

        // 预约单
        appointmentLayout = findView(R.id.appointment_layout);
        receiveAppointmentLayout = findView(R.id.receive_appointment_layout);
        receiveAppointmentTimeText = findView(R.id.rec_apponinttime_txt);

        totalAmountText = findView(R.id.totalamount);
        payTypeText = findView(R.id.paytype_txt);
        couponCodeText = findView(R.id.del_couponCode_edit);
        actualTotalText = findView(R.id.actual_totalcount_edit);
        couponLayout = findView(R.id.coupon_layout);
        totalLayout = findView(R.id.total_layout);
        // The argument order is bound only here, after every view above has been assigned, because
        // binding writes to those views.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("SSTASK_INFO");
            if (serializable != null) {
                setOrder((Order) serializable);
            }
        }
    }

    /**
     * The calls run in a fixed order: sender with receivers, then fees, then goods. Each reads
     * this.order, so the field is assigned first. Calling this directly rebinds the views without
     * running onOrderBound.
     */
    public void bindOrder(Order order) {
        if (order != null) {
            this.order = order;
            if (order != null) {
                bindSenderInfo();
                bindFeeInfo();
                bindGoodsInfo();
            }
        }
    }

    @Override
    protected void initListeners() {
    }

    protected void bindSenderInfo() {
        // Sender data comes from the first task, so an order with an empty task list throws here.
        TaskDto sendTaskDto = order.getTaskList().get(0);
        senderNameText.setText(sendTaskDto.getFromName() + "," + sendTaskDto.getFromMobile());
        // Shows the sender address, followed by the first task's toContact when that value is
        // present.
        setDetailText(senderAddrText, sendTaskDto.getFromAdddress(), sendTaskDto.getToContact());
        bindReceiverList();
    }

    protected void bindFeeInfo() {
        TaskPayment taskPayment = order.getPayment();
        taskNumText.setText(order.getOrderNumber());
        // The header and the lower total row both show the total amount, while the actual-total
        // field shows the usable amount.
        totalAmountHeadText.setText(OrderUtils.formatFee(taskPayment.getTotalAmount()) + "");
        //优惠金额
        if (taskPayment.getCouponAmount() > 0) {
            couponCodeText.setText(OrderUtils.formatFee(taskPayment.getCouponAmount()) + "");
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        totalAmountText.setText(OrderUtils.formatFee(taskPayment.getTotalAmount()) + "");
        actualTotalText.setText(OrderUtils.formatFee(taskPayment.getUsableAmount()) + "");
        // The channel row is hidden when the channel is empty or is the literal string "null".
        if ((!TextUtils.isEmpty(order.getChannel())) && (!order.getChannel().equals("null"))) {
            channelLayout.setVisibility(View.VISIBLE);
            channelText.setText(order.getChannel());
        } else {
            channelLayout.setVisibility(View.GONE);
        }

        // The first task's pickup password is shown only for statuses 30 through 43 inclusive; for
        // example, a status of 44 or 29 clears the text.
        if (order.getStatus() >= 30 && order.getStatus() < 44) {
            pickupPasswordText.setText(order.getTaskList().get(0).getPickupPassword() + "");
        } else {
            pickupPasswordText.setText("");
        }
        // The fee detail panel is collapsed on every bind, before its rows are rebuilt.
        feeDetailLayout.setVisibility(View.GONE);
        fillFeeItems(taskPayment.getItems());
    }

    protected void bindGoodsInfo() {
        // Distance is divided by 1000 and rounded half-up to one decimal place; for example, 2350
        // becomes 2.35, which is shown as 2.4.
        double temp = order.getDistance() / 1000.0;
        distanceText.setText(BigDecimal.valueOf(temp).setScale(1, BigDecimal.ROUND_HALF_UP) + "");
        weightText.setText(order.getWeight() + "");
        goodsNameText.setText(order.getGoodsName());
        remarkText.setText(order.getRemarks());
        payTypeText.setText(order.getPayment().getRemark());

        TaskDto taskDto = order.getTaskList().get(0);

        // 普通任务
        if (taskDto.getTaskFlag() == OrderEnums.OrderType.Normal.getCode()) {
            sendAppointmentLayout.setVisibility(View.GONE);
            receiveAppointmentLayout.setVisibility(View.GONE);
            appointmentLayout.setVisibility(View.GONE);
        } else { // 预约任务
            // 取货时间
            if (taskDto.getPickupAppointmentDate() > 0) {
                sendTimeText.setText(DateUtil.formatTime(DateUtil.toDate(taskDto.getPickupAppointmentDate())));
                sendAppointmentLayout.setVisibility(View.VISIBLE);
            } else {
                sendAppointmentLayout.setVisibility(View.GONE);
            }
            // 收货时间
            if (taskDto.getDeliveryAppointmentDate() > 0) {
                receiveAppointmentTimeText.setText(DateUtil.formatTime(DateUtil.toDate(taskDto.getDeliveryAppointmentDate())));
                receiveAppointmentLayout.setVisibility(View.VISIBLE);
            } else {
                receiveAppointmentLayout.setVisibility(View.GONE);
            }

            // 有数据时再打开
            if (taskDto.getPickupAppointmentDate() > 0 || taskDto.getDeliveryAppointmentDate() > 0) {
                appointmentLayout.setVisibility(View.VISIBLE);
            } else {
                appointmentLayout.setVisibility(View.GONE);
            }
        }

        // A blank travel-way name hides the row and clears its text, so no stale name from an
        // earlier order remains.
        if (StringUtils.isBlank(order.getTravelWayName())) {
            travelWayLayout.setVisibility(View.GONE);
            travelWayText.setText("");
        } else {
            travelWayLayout.setVisibility(View.VISIBLE);
            travelWayText.setText(order.getTravelWayName());
        }
        // The service-type value gates the goods row: when it is positive, it is shown through
        // formatFee and passed to calcAccountFee, whose result is divided by 100 as a float (a
        // result of 250 shows 2.5); zero or below hides the row.
        int goodsTypePay = taskDto.getServiceType();
        if (goodsTypePay > 0) {
            detailViews.goodsTypeText.setText(taskDto.getGoodsType() + "");
            detailViews.goodsPayText.setText(OrderUtils.formatFee(goodsTypePay) + "");
            float accountFee = OrderUtils.calcAccountFee(goodsTypePay) / 100F;
            detailViews.goodsPayFeeText.setText(accountFee + "");
            detailViews.goodsPayLayout.setVisibility(View.VISIBLE);
        } else {
            detailViews.goodsPayLayout.setVisibility(View.GONE);
        }
    }

    protected void onOrderBound() {

    }

    /**
     * 动态显示费用明细
     *
     * @param feeList
     */
    private void fillFeeItems(ArrayList<FeeInfo> feeList) {
        // A null or empty list hides the button and the panel and clears the old rows. Otherwise
        // the old rows are removed first, so rebinding an order never stacks duplicate rows.
        if ((feeList != null) && (feeList.size() > 0)) {
            feeDetailButton.setVisibility(View.VISIBLE);
            feeContainer.removeAllViews();
            for (FeeInfo feeInfo : feeList) {
                // The row is inflated without a parent, so the layout params passed to addView
                // give it full width and wrapped height.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fee_item, null);
                TextView title = (TextView) view.findViewById(R.id.title_txt);
                TextView value = (TextView) view.findViewById(R.id.value_txt);
                title.setText(feeInfo.getDes());
                value.setText(OrderUtils.formatFee(feeInfo.getFee()) + "");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                feeContainer.addView(view, layoutParams);
            }
            // The same listener is attached to both the button and the total row, so tapping
            // either one reacts identically. With an empty list, no listener is attached here.
            feeDetailButton.setOnClickListener(feeClickListener);
            totalLayout.setOnClickListener(feeClickListener);
        } else {
            feeDetailButton.setVisibility(View.GONE);
            feeContainer.removeAllViews();
            feeDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener instance, created with a reference to this fragment, is shared by the fee
     * button and the total row.
     */
    View.OnClickListener feeClickListener = new OrderDetailToggleClickListener(this);

    /**
     * Clears the old rows, then adds one row per task in task-list order, showing each task's
     * recipient name and mobile and its address.
     */
    private void bindReceiverList() {
        if (order != null) {
            receiverContainer.removeAllViews();
            int i = 0;
            for (TaskDto taskDto : order.getTaskList()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.expand_item_layout, null);
                TextView receiverName = (TextView) view.findViewById(R.id.shou_name_edit);
                TextView receiverAddre = (TextView) view.findViewById(R.id.shou_addr_txt);
                receiverName.setText(taskDto.getToName() + "," + taskDto.getToMobile());
                // With a single task, the address is shown as it is. With several tasks, the
                // 1-based index is prefixed with no separator; for example, the second of three
                // tasks shows "2" immediately followed by its address.
                if (order.getTaskList().size() == 1) {
                    setDetailText(receiverAddre, taskDto.getToAdddress(),
                            taskDto.getToBusinessName());
                } else {
                    setDetailText(receiverAddre, ((i + 1) + "") + taskDto.getToAdddress(),
                            taskDto.getToBusinessName());
                }
                i++;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                receiverContainer.addView(view, layoutParams);
            }

        }
    }
}
