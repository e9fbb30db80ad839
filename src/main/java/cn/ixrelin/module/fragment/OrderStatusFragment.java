/*
 * Shows an order's status through an OrderStatusView inside a pull-to-refresh scroll view, and
 * keeps that display current through EventBus events. The fragment registers in onCreate and
 * unregisters in onDestroy, and EventBus calls each onEventMainThread handler on the main thread.
 * Address events replace the shared order and redraw it, empty-model events clear the black flag
 * when the status matches, plain-model events queue a delete job for the held order, and
 * order-item events end the refresh.
 */
package cn.ixrelin.module.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.OrderStatusView;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshScrollView;
import cn.ixrelin.net.event.AddressModel;
import cn.ixrelin.net.event.EmptyModel;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.net.event.PlainModelB;
import cn.ixrelin.job.DeleteOrderJob;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * <p>订单状态</p>
 */
public class OrderStatusFragment extends BaseFragment {

    Order order;

    private RelativeLayout lineLayout;

    private OrderStatusView statusView;

    PullToRefreshScrollView scrollView;

    private ProgressDialog progressDialog;

    /**
     * The line is visible for statuses 1 through 59. Any other status, including 0 and 60, sets it
     * to INVISIBLE, so it still keeps its space in the layout.
     */
    private void updateLineVisibility() {
        // 黑名单的竖线显示
        if (order.getStatus() > 0 && order.getStatus() < 60) {
            lineLayout.setVisibility(View.VISIBLE);
        } else {
            lineLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_status_layout;
    }

    public void setOrder(Order order) {
        if (order != null) {
            DebugLog.log("xiaolan", order.getOrderNumber());
            this.order = order;
            statusView.setData(order);
            updateLineVisibility();
        }
    }

    @Override
    protected void initViews() {
        lineLayout = findView(R.id.line_layout);
        statusView = findView(R.id.status_view);
        // setOrder runs before scrollView is found; this order is fine because setOrder touches
        // only lineLayout and statusView, which are assigned above.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("SSTASK_INFO");
            if (serializable != null) {
                setOrder((Order) serializable);
            }
        }
        scrollView = findView(R.id.pull_refresh_scrollview);

        scrollView.setOnRefreshListener(new OrderStatusRefreshListener(this));
    }

    @Override
    protected void initListeners() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EmptyModel msg) {
        // The returned dialog is stored in the field, so the next call receives the current
        // dialog.
        progressDialog = CommonUtils.showProgressDialog(getActivity(), false, "",
                progressDialog);
        // A non-null status equal to the expected value clears the black flag on the held order
        // and redraws it; any other status, including null, is reported by showing the message as
        // a toast.
        if (msg.getStatus() != null && msg.getStatus().equals("")) {
            order.setBlackFlag(0);
            statusView.setData(order);
        } else {
            Toast.makeText(getActivity(), msg.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(AddressModel msg) {
        if (msg.getOrder() != null) {
            DebugLog.log("xiaolan", msg.getOrder().getOrderNumber());
            this.order = msg.getOrder();
            statusView.setData(order);
            updateLineVisibility();
        }
    }


    public void onEventMainThread(PlainModelB msg) {
        progressDialog = CommonUtils.showProgressDialog(getActivity(), true, "",
                progressDialog);
        // The job uses the currently held order's number, so an order must already be set;
        // otherwise this throws.
        AppUtils.getHttpClient(getActivity()).addJob(new DeleteOrderJob(order.getOrderNumber()));
    }

    public void onEventMainThread(OrderItemModel msg) {
        // Any order-item event ends the pull-to-refresh indicator, whatever its content.
        scrollView.onRefreshComplete();
    }
}
