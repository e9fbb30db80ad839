/*
 * Shows the progress of one OrderTask in an OrderStatusView inside a pull-to-refresh scroll view.
 * The order comes first from the SSTASK_INFO argument in initViews and is later replaced by each
 * TaskUpdateEvent; both paths update the status view and the line row. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, and an OrderResultEvent ends the
 * pull-to-refresh animation.
 */
package cn.ixrelin.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ixrelin.R;
import cn.ixrelin.event.bus.OrderResultEvent;
import cn.ixrelin.event.bus.TaskUpdateEvent;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.OrderStatusView;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class OrderStatusFragment extends BaseFragment {
    private OrderStatusView statusView;
    PullToRefreshScrollView scrollView;
    OrderTask orderInfo;
    private RelativeLayout lineLayout;

    /**
     * The line row is visible for status 1 to 59 and INVISIBLE otherwise, so it keeps its space;
     * orderInfo must already be set.
     */
    private void updateLineVisibility() {
        if (orderInfo.getStatus() > 0 && orderInfo.getStatus() < 60) {
            lineLayout.setVisibility(View.VISIBLE);
        } else {
            lineLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_status_layout;
    }

    /**
     * Works only after initViews has found statusView and lineLayout.
     */
    public void setOrderInfo(OrderTask order) {
        if (order != null) {
            Logger.debug("dev_tag", order.getTaskNumber());
            orderInfo = order;
            statusView.setData(order);
            updateLineVisibility();
        }
    }

    @Override
    protected void initViews() {
        lineLayout = (RelativeLayout) findView(R.id.line_layout);
        statusView = (OrderStatusView) findView(R.id.status_view);
        if (getArguments() != null) {
            Serializable order = getArguments().getSerializable("SSTASK_INFO");
            if (order != null) {
                setOrderInfo((OrderTask) order);
            }
        }
        scrollView = (PullToRefreshScrollView) findView(R.id.pull_refresh_scrollview);
        scrollView.setOnRefreshListener(new OrderStatusRefreshListener(this));

    }

    @Override
    protected void onViewsReady() {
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

    public void onEventMainThread(TaskUpdateEvent event) {
        OrderTask order = event.getTask();
        if (order != null) {
            Logger.debug("dev_tag", order.getTaskNumber());
            orderInfo = order;
            statusView.setData(orderInfo);
            updateLineVisibility();
        }
    }

    public void onEventMainThread(OrderResultEvent event) {
        // Any OrderResultEvent, whatever it holds, stops the refresh indicator.
        scrollView.onRefreshComplete();
    }
}
