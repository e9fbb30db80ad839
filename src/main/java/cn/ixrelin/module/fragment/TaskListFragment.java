/*
 * Shows one filtered list of orders, page by page, with pull-to-refresh. The filter comes from the
 * "tasklisttype" argument, and loadNextPage queues a TaskListJob for page pageIndex with 20 orders
 * per page. The RouteModel handler accepts only replies for this fragment's filter. It clears the
 * list when pageIndex is 0, appends non-empty pages, advances pageIndex and clears the loading
 * flag, so that another page can be requested. showState switches between the loading, retry and
 * empty layouts. onActivityResult swaps an edited order into the list by order number.
 */
package cn.ixrelin.module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.net.event.ContactModel2;
import cn.ixrelin.net.event.RouteModel;
import cn.ixrelin.job.TaskListJob;
import cn.ixrelin.common.adapter.OrderAdapter;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.util.DialogUtils;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.model.OrderFilter;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class TaskListFragment extends Fragment {

    private LinearLayout emptyLayout;    //页面空
    private TextView noteText;
    private View loadingView, failView;        //加载布局   读取信息失败布局
    private PullToRefreshListView refreshList;     //下拉刷新列表
    private ListView listView;                   //第三方的LISTVIEW
    private OrderAdapter adapter;                //绑定适配器
    /**
     * Created in onCreate rather than onCreateView, so the loaded orders outlive the view being
     * rebuilt.
     */
    private ArrayList taskList;               //订单列表
    /**
     * The page to request next. While it is 0, the next OK reply replaces the list instead of
     * adding to it.
     */
    int pageIndex = 0;                  //页码
    private String note;                  //空列表提示
    /**
     * Set by loadNextPage and cleared only when a RouteModel for this filter arrives, so at most
     * one page request is pending at a time.
     */
    private boolean loading = false;  //是否有网络数据加载
    JobManager requestExecutor;         //网络请求
    private OrderFilter taskListType;

    /**
     * Without a filter the type is 19. With one it is code*100 + 19; for example, a filter code of
     * 2 gives 219.
     */
    final int getRequestType() {
        int type = 19;
        if (taskListType != null) {
            type = taskListType.getCode() * 100 + type;
        }
        return type;
    }

    /**
     * 0 shows the full-screen loading view, 1 shows the retry view and 2 shows the data. Only case
     * 2 ends the pull-to-refresh and decides whether the empty layout appears. Any other value
     * changes nothing.
     */
    private void showState(int showType) {   //状态显示
        switch (showType) {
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
                if( taskList == null || taskList.size() == 0 ) {
                    emptyLayout.setVisibility( View.VISIBLE );
                } else {
                    emptyLayout.setVisibility( View.GONE );
                }

                refreshList.onRefreshComplete();   //结束刷新
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 替换List中的订单数据
     */
    private void replaceTask(Order task, ArrayList taskList) {
        // Compares by order number, puts the new order at the same index and stops at the first
        // match. If nothing matches, the list is unchanged.
        if (task == null || taskList == null || taskList.size() == 0) return;
        for (int i = 0; i < taskList.size(); i++) {
            Order _task = (Order) taskList.get(i);
            if (task.getOrderNumber().equals(_task.getOrderNumber())) {          //订单号相等
                taskList.remove(_task);                //先删掉_task
                taskList.add(i, task);  //替换成最新的
                return;
            }
        }
    }

    /**
     * 通知数据更新
     */
    private void notifyAdapter( ArrayList taskList ) {
        // Refreshes the adapter only when the given list is non-null, and swallows any exception
        // the refresh throws.
        try {
            if (taskList != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {//发生异常 那没办法
        }
    }

    //刷新和重试
    private void initListeners() {
        refreshList.setOnRefreshListener(new TaskListRefreshListener(this));
        failView.setOnClickListener(new TaskListRetryClickListener(this));    //重新读取数据
    }

    /**
     * 加载下一页数据
     */
    final void loadNextPage() {
        if (loading) return;
        // The full-screen loading view appears only when nothing is on screen; later pages load
        // under the visible list.
        if (taskList == null || taskList.size() == 0) {
            showState(0);
        }
        loading = true;
        requestExecutor.addJob(new TaskListJob(String.valueOf(pageIndex), 20, taskListType));
    }


    /**
     * 跳转回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( data != null ) {
            try {
                // Codes 102, 105 and 100 all replace the returned order in place, and 103 only
                // refreshes. For the RATING filter, code 100 also re-runs showState(2). Any
                // exception is swallowed, and super is called only when data is non-null.
                if (resultCode == 102 || resultCode == 105 ) {
                    Order task = (Order) data.getSerializableExtra("SSTASK_INFO");
                    replaceTask(task, taskList);
                    adapter.notifyDataSetChanged();
                } else if (resultCode == 103) {
                    notifyAdapter( taskList );
                } else if ( resultCode == 100 )
                {
                    if( taskListType == OrderFilter.RATING)
                    {
                        Order task = (Order) data.getSerializableExtra("SSTASK_INFO");
                        replaceTask(task, taskList);
                        adapter.notifyDataSetChanged();
                        showState(2);
                    } else {
                        Order task = (Order) data.getSerializableExtra("SSTASK_INFO");
                        replaceTask(task, taskList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskList = new ArrayList();
        EventBus.getDefault().register(this);             //注册回调
        requestExecutor = AppUtils.getHttpClient(getActivity());  //网络请求
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        note = getArguments().getString( "note_str");  //返回提示信息
        // valueOf needs the exact name of an OrderFilter constant. A different string throws
        // IllegalArgumentException, and a missing one throws NullPointerException.
        taskListType = OrderFilter.valueOf(getArguments().getString("tasklisttype"));

        View view = inflater.inflate(R.layout.task_list_fragment_layout, container, false);

        // 订单提示信息：初始化
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        noteText = (TextView) emptyLayout.findViewById(R.id.note_txt);
        if (TextUtils.isEmpty(note)) {
            noteText.setText("您还没订单哟!");
        } else {
            noteText.setText(note);
        }

        loadingView = view.findViewById(R.id.fullscreen_loading);         //加载
        failView = view.findViewById(R.id.fullscreen_failloading);       //重试

        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();

        //绑定数据适配
        adapter = new OrderAdapter( getActivity(), new TaskListOrderActionListener(this));
        adapter.setOrders(taskList);
        listView.setAdapter(adapter);

        initListeners();

        // Loads the first page only when nothing is held yet. A rebuilt view with orders already
        // loaded just shows them.
        if( taskList == null || taskList.size() == 0) {
            loadNextPage();        //下一页
        } else {
            showState(2);
        }
        return view;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 任务单请求的回调
     */
    public void onEventMainThread( RouteModel model) {
        // Several of these fragments can be registered on the same bus, so replies for another
        // filter, or with no status, are ignored. loading stays true in that case.
        if (model.getStatus() == null || model.getOrderFilter() != taskListType) {
            return;
        }
        refreshList.onRefreshComplete();           //数据加载完成 结束刷新


        if (model.getStatus().equals("OK")) {
            ArrayList taskList = model.getRoutes();
            // A reply for page 0 clears the old orders before any new ones are added, so a refresh
            // replaces the list instead of duplicating it.
            if( pageIndex == 0 )
                this.taskList.clear();   //当页面索引是0 的时候 清空数组

            // Only a non-empty page advances pageIndex. For example, if page 2 comes back empty,
            // pageIndex stays 2 and the toast appears only when orders are already shown.
            if (taskList != null && taskList.size() != 0 ) {   //订单有数据的情况
                pageIndex++;
                notifyAdapter(taskList);
                this.taskList.addAll(taskList);
            } else if (this.taskList != null && this.taskList.size() > 0) {  //提示已经是最后一页
                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }

            adapter.notifyDataSetChanged();
            showState(2);        //显示相应的样式
        } else {
            // The retry view appears only when nothing is on screen. With orders already shown,
            // the failure is reported only by the toast.
            if (taskList == null || taskList.size() == 0) {
                showState(1);   //显示重试
            }

            Toast.makeText(getActivity(), getActivity().getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show(); //获取失败
        }
        // Cleared on both success and failure so that the next refresh or page request can go
        // ahead.
        loading = false;

    }

    /**
     * Static, so across all instances only the first OK ContactModel2 shows the alert while the
     * class stays loaded.
     */
    static boolean firstTipShown = true;
    public void onEventMainThread(ContactModel2 contactModel2) {
        if (contactModel2 != null) {
            if (contactModel2.getStatus().equals("OK")) {
                if (firstTipShown) {    //第一次弹框提示
                    firstTipShown = false;
                    DialogUtils.showAlertDialog(getActivity(), contactModel2.getAddress(), "我知道了", new TaskListLoadCallback(this));
                }
            }
        }
    }


}
