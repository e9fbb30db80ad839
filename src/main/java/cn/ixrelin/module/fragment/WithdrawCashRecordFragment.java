/*
 * Shows a paged list of GoodsWithdrawInfo records fetched through a job queue. updateView queues a
 * BusinessTypeJob4 with type 1 and the current page, and the isLoading flag keeps at most one
 * request outstanding. The reply arrives over EventBus as a ListModelB on the main thread. There,
 * onEventMainThread replaces or extends records, moves page on and chooses which of the loading,
 * fail, empty or list views is visible. dataService is set in onCreate, so it must exist before
 * updateView runs. Pull-to-refresh and taps on the fail view go to
 * WithdrawCashRecordRefreshListener and WithdrawCashRecordRetryListener.
 */
package cn.ixrelin.module.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.job.BusinessTypeJob4;
import cn.ixrelin.model.GoodsWithdrawInfo;
import cn.ixrelin.net.event.ListModelB;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 提现货款记录：分页列表，与代收货款记录同样的加载方式，类型为 1。
 */
public class WithdrawCashRecordFragment extends BaseFragment {

    private View loadingView;
    private View failView;
    private LinearLayout emptyLayout;//为空布局

    private PullToRefreshListView refreshListView;
    private WithdrawRecordAdapter adapter;
    /**
     * The same list object the adapter reads, so changes here show up in the list after
     * notifyDataSetChanged.
     */
    private ArrayList records;

    /**
     * Next page to request. It starts at 1 and goes up only when a page comes back with items; it
     * is package-private, so other classes in the package can set it.
     */
    int page = 1;
    private JobManager dataService;
    /**
     * True from the moment a job is queued until its reply is handled; while it is true,
     * updateView queues nothing.
     */
    private boolean isLoading = false;

    // 0 加载中，1 失败，2 显示结果
    private void updateViewState(int state) {
        // Any value other than 0, 1 or 2 matches no case and changes nothing.
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Case 2 is the only state that looks at records: the empty layout shows only when
                // the list holds nothing.
                emptyLayout.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
                refreshListView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collectpay_frament_layout;
    }

    @Override
    protected void initViews() {
        // Created before the adapter, which keeps this exact list; assigning a new list to records
        // later would leave the adapter showing the old one.
        records = new ArrayList<GoodsWithdrawInfo>();
        emptyLayout = (LinearLayout) findView(R.id.empty_layout);
        // The empty note is set once here, so it reads the same every time the list is empty.
        TextView noteTxt = (TextView) emptyLayout.findViewById(R.id.note_txt);
        noteTxt.setText("暂无提现货款记录");
        loadingView = findView(R.id.fullscreen_loading);
        failView = findView(R.id.fullscreen_failloading);
        refreshListView = (PullToRefreshListView) findView(R.id.pull_refresh_list);
        ListView listView = refreshListView.getRefreshableView();
        adapter = new WithdrawRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new WithdrawCashRecordRefreshListener(this));
        failView.setOnClickListener(new WithdrawCashRecordRetryListener(this));
    }

    @Override
    protected void initData() {
        // First load: records is still empty here, so updateView also switches to the full-screen
        // loading state.
        updateView();
    }

    void updateView() {
        // A call made while a job is outstanding is dropped, not queued for later.
        if (!isLoading) {
            // The full-screen loader shows only while nothing is listed; a further page loads
            // behind the rows already shown.
            if (records.size() == 0) {
                updateViewState(0);
            }
            isLoading = true;
            // Because page advances only when a reply carries items, a retry after a failure asks
            // for the same page again.
            dataService.addJob(new BusinessTypeJob4(1, page));
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration lets onEventMainThread receive ListModelB replies; onDestroy undoes it so
        // the bus no longer holds this fragment.
        EventBus.getDefault().register(this);
        // updateView queues its jobs on this queue, so it can work only after onCreate has run.
        dataService = AppUtils.getHttpClient(getActivity());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each ListModelB posted to the default bus.
     */
    public void onEventMainThread(ListModelB listModel) {
        // The pull-to-refresh state is ended first, on success and failure alike.
        refreshListView.onRefreshComplete();
        // Only the exact string "OK" counts as success; a null status takes the failure branch and
        // does not throw.
        if ("OK".equals(listModel.getStatus())) {
            ArrayList items = listModel.getList();
            // A reply to page 1 clears the old rows even when it brings none, so an empty first
            // page leaves the list empty and the empty layout showing.
            if (page == 1) {
                records.clear();
            }
            // An empty or missing page leaves page unchanged. The toast appears only when rows
            // remain: for example, 20 rows listed and page 3 returns nothing, so the toast shows
            // and page stays 3.
            if (items == null || items.size() == 0) {
                if (records.size() > 0) {
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For example, a reply to page 2 with 10 items sets page to 3 and appends those
                // 10.
                page++;
                records.addAll(items);
            }
            // The adapter reads records directly, so this call is what makes the cleared or
            // appended rows appear.
            adapter.notifyDataSetChanged();
            updateViewState(2);
        } else {
            // A failure keeps any rows already shown; only when nothing is listed does the fail
            // view take the screen.
            if (records.size() == 0) {
                updateViewState(1);
            }
            // The failure toast shows every time, whether or not rows are listed.
            Toast.makeText(getActivity(), getActivity().getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
        }
        // Cleared on both branches, so the next updateView can queue another job.
        isLoading = false;
    }

    /**
     * Adapter over the fragment's records list; getItemId returns the position itself.
     */
    private class WithdrawRecordAdapter extends BaseAdapter {

        private ArrayList items;
        private Context context;

        WithdrawRecordAdapter(Context context, ArrayList items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The transid field is hidden only when a row is first inflated; recycled rows
                // come from the same layout and keep it hidden.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_good_receive_item, null);
                // 提现记录没有流水号
                convertView.findViewById(R.id.transid_txt).setVisibility(View.GONE);
            }
            // The cast expects records to hold only GoodsWithdrawInfo; any other element type
            // throws ClassCastException here.
            GoodsWithdrawInfo info = (GoodsWithdrawInfo) items.get(position);
            // createTime goes through Long.valueOf into DateUtil.toDate. Each space in the
            // formatted text then becomes a line break, and the amount is shown after the
            // full-width sign U+FFE5.
            String timeStr = DateUtil.formatDateTime(DateUtil.toDate(Long.valueOf(info.getCreateTime())));
            ((TextView) convertView.findViewById(R.id.time_txt)).setText(timeStr.replace(" ", "\n"));
            ((TextView) convertView.findViewById(R.id.amount_txt)).setText("\uffe5" + info.getAmount());
            ((TextView) convertView.findViewById(R.id.status_txt)).setText(info.getDescription());
            // Odd positions get tran_item_bg and even ones white (rows 0, 2, 4 white; 1, 3
            // tinted). The colour is set on every bind, so a recycled row never keeps its earlier
            // colour.
            convertView.setBackgroundColor(context.getResources().getColor(
                    position % 2 == 1 ? R.color.tran_item_bg : R.color.white));
            return convertView;
        }
    }
}
