/*
 * Shows a paged, pull-to-refresh list of collected-payment records. loadRecords queues a
 * BusinessTypeJob4 for the current page on the JobManager and sets isLoading, so only one request
 * runs at a time. The result arrives as a ListModelA on the main thread through EventBus.
 * onEventMainThread replaces the list on page 1, appends on later pages, advances page only when
 * items come back, then redraws and switches between the loading, failure, empty and list views.
 * The adapter holds the same records instance the fragment fills, so changes appear after
 * notifyDataSetChanged.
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
import cn.ixrelin.model.GoodsReceiveInfo;
import cn.ixrelin.job.BusinessTypeJob4;
import cn.ixrelin.net.event.ListModelA;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class CollectPayRecordFragment extends BaseFragment{

    private View loadingView;
    private View failView;
    private LinearLayout emptyLayout;//为空布局

    private ListView listView;
    private PullToRefreshListView refreshListView;
    private CollectPayRecordAdapter adapter;
    /**
     * Shared by reference with the adapter and changed in place through clear and addAll, so it
     * must never be reassigned after initViews.
     */
    private ArrayList records;

    /**
     * Next page to request, starting at 1; it rises only after a successful, non-empty page.
     */
    int page =1;
    private JobManager dataService;

    /**
     * Blocks overlapping requests; it is cleared only when a non-null ListModelA arrives, so a
     * request that never answers keeps later loads blocked.
     */
    private boolean isLoading = false;


    /**
     * State 0 shows the full-screen loader, 1 the failure view, and 2 the data with the empty
     * layout only when records is empty. State 2 also ends the pull-to-refresh animation, and
     * other values change nothing.
     */
    private void updateViewState(int state) {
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
                if(records ==null || records.size() ==0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                refreshListView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.collectpay_frament_layout;
    }

    @Override
    protected void initViews() {
        // Created before the adapter so that both refer to one list.
        records = new ArrayList<GoodsReceiveInfo>();
        emptyLayout = (LinearLayout) findView(R.id.empty_layout);
        TextView noteTxt = (TextView) emptyLayout.findViewById(R.id.note_txt);
        noteTxt.setText("暂无代收货款记录");
        loadingView = findView(R.id.fullscreen_loading);
        failView = findView(R.id.fullscreen_failloading);
        refreshListView = (PullToRefreshListView) findView(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();
        adapter = new CollectPayRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new CollectPayRecordRefreshListener(this));
        failView
                .setOnClickListener(new CollectPayRecordRetryClickListener(this));
    }

    /**
     * Left empty, so no request starts here; loading happens only through loadRecords.
     */
    @Override
    protected void initData() {

    }


    protected void loadRecords()
    {
        if(!isLoading) {
            // The full-screen loader appears only while nothing is listed; later pages load behind
            // the visible list.
            if (records == null || records.size() == 0) {
                updateViewState(0);
            }
            isLoading = true;
            // The current page is sent as is; page changes only when the result event comes back.
            BusinessTypeJob4 job = new BusinessTypeJob4(0,page);
            dataService.addJob(job);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        // dataService is set here, so loadRecords must not run before onCreate.
        dataService = AppUtils.getHttpClient(getActivity());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Example: page 1 returns 10 items, so records is cleared, 10 are added and page becomes 2.
     * Page 2 then returns none, so records keeps 10, page stays 2 and a no-more-data toast
     * appears.
     */
    public void onEventMainThread(ListModelA listModel) {
        if(listModel != null){
            // The refresh animation ends for both success and failure.
            refreshListView.onRefreshComplete();
            // Any status other than "OK" counts as failure.
            if(listModel.getStatus().equals("OK")){// 请求成功
                ArrayList<GoodsReceiveInfo> items = listModel.getList();
                if(page == 1){
                    records.clear();
                }
                // An empty first page shows no toast because records was just cleared, and
                // updateViewState(2) then shows the empty layout.
                if(items == null || items.size() == 0){
                    if(records != null && records.size() > 0) {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    page++;
                    records.addAll(items);
                }
                adapter.notifyDataSetChanged();
                updateViewState(2);
            }else{
                // The failure view replaces the screen only when nothing is listed; otherwise the
                // old rows stay and only the toast appears.
                if (records == null || records.size() == 0) {
                    updateViewState(1);
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.getDataFailed),Toast.LENGTH_SHORT).show();
            }
            isLoading = false;
        }

    }


    /**
     * Adapter over the fragment's records list; rows are recycled, with a PayRecordViewHolder kept
     * in each row's tag so findViewById runs only once per inflated row.
     */
    public class CollectPayRecordAdapter extends BaseAdapter {

        private class PayRecordViewHolder
        {
            TextView amountText;
            TextView timeText;
            TextView statusText;
            TextView transIdText;
        }

        private ArrayList items;
        private Context context;

        public CollectPayRecordAdapter(Context context, ArrayList items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : (GoodsReceiveInfo) items
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PayRecordViewHolder holder;
            // A new row is inflated only when there is no view to recycle; otherwise its holder
            // comes back from the tag.
            if (convertView == null) {
                holder = new PayRecordViewHolder();
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.layout_good_receive_item, null);
                holder.amountText = (TextView)convertView.findViewById(R.id.amount_txt);
                holder.timeText = (TextView)convertView.findViewById(R.id.time_txt);
                holder.statusText = (TextView)convertView.findViewById(R.id.status_txt);
                holder.transIdText = (TextView)convertView.findViewById(R.id.transid_txt);
                convertView.setTag(holder);
            }
            else
            {
                holder = (PayRecordViewHolder)convertView.getTag();
            }
            // Reset on every bind, because a recycled row may carry state from another position.
            holder.transIdText.setVisibility(View.VISIBLE);
            GoodsReceiveInfo rechargeInfo = (GoodsReceiveInfo) items.get(position);
            if(rechargeInfo != null) {
                Date createTime = DateUtil.toDate(Long
                        .valueOf(rechargeInfo.getCreateTime()));
                String timeStr = DateUtil.formatDateTime(createTime);
                // The space between date and time becomes a newline, so the two print on separate
                // lines.
                timeStr = timeStr.replace(" ", "\n");
                holder.timeText.setText(timeStr);
                holder.transIdText.setText(rechargeInfo.getTransId());
                holder.amountText.setText("\uffe5"
                        + rechargeInfo.getAmount());
                holder.statusText.setText(rechargeInfo.getDescription());
            }
            //偶数
            if (position % 2 == 1) {
                // Zebra rows: positions 1, 3, 5 get tran_item_bg and 0, 2, 4 get white, and
                // setting it on each bind overrides any colour a recycled row kept.
                convertView.setBackgroundColor(context.getResources()
                        .getColor(R.color.tran_item_bg));
            } // 奇数
            else {
                convertView.setBackgroundColor(context.getResources()
                        .getColor(R.color.white));
            }

            return convertView;
        }
    }
}
