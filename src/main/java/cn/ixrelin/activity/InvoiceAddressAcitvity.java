/*
 * Lists the logged-in user's history addresses in a paged pull-to-refresh list. Requests are
 * HistoryAddressRequest jobs, and each HistoryAddressResponse arrives on the main thread through
 * EventBus. initData reads the user, registers with EventBus and obtains the requester.
 * loadAddresses and the response handler share the loading flag, the page counter and the
 * addresses list. Tapping a row that has both an address and a mobile opens InvoiceDetailActivity
 * with that address.
 */
package cn.ixrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.adapter.HistoryAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.HistoryAddress;
import cn.ixrelin.bean.User;
import cn.ixrelin.dao.CityDao;
import cn.ixrelin.net.request.HistoryAddressRequest;
import cn.ixrelin.net.request.PageCodeRequest;
import cn.ixrelin.net.response.HistoryAddressResponse;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class InvoiceAddressAcitvity extends BaseActivity {
    /**
     * Read once in initData and never refreshed, so a later login is only seen when the activity
     * is recreated.
     */
    User userInfo;
    private JobManager requester;
    private PullToRefreshListView refreshList;
    private LinearLayout emptyLayout;
    private View loadingView;
    private View failLoadingView;
    ListView listView;
    ArrayList<HistoryAddress> addresses;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoiceaddress_layout);
        requester.addJob(new PageCodeRequest(27));
        loadAddresses();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        userInfo = CityDao.getInstance(this).getUser();
        EventBus.getDefault().register(this);
        // The requester is taken from the application context rather than from this activity.
        requester = AppComponents.getRequester(RootApplication.getInstance().getApplicationContext());
    }

    @Override
    protected void findView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("常用地址");
        adapter = new HistoryAdapter(this);
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        listView.setAdapter(adapter);
        loadingView = findViewById(R.id.fullscreen_loading);
        failLoadingView = findViewById(R.id.fullscreen_failloading);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        ((TextView) emptyLayout.findViewById(R.id.note_txt)).setText("暂无历史地址!");
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps beyond the loaded rows, or before any rows exist, are ignored.
                if (addresses != null && position < addresses.size()) {
                    HistoryAddress address = addresses.get(position);
                    // Rows missing either the address or the mobile number are not passed on.
                    if (!TextUtils.isEmpty(address.getAddress()) && !TextUtils.isEmpty(address.getMobile())) {
                        Intent intent = new Intent(InvoiceAddressAcitvity.this, InvoiceDetailActivity.class);
                        intent.putExtra("address", address);
                        startActivity(intent);
                    }
                }
            }
        });
        failLoadingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAddresses();
            }
        });
    }

    /**
     * loading is set while a request is pending. page is the next page to request and advances
     * only on a non-empty response.
     */
    private boolean loading = false;
    private int page = 0;

    /**
     * Sends no request unless a user is logged in. In that case only the pull animation is
     * stopped.
     */
    final void loadAddresses() {
        if (userInfo != null && userInfo.isLoggedIn()) {
            // A pull made while a request is pending only closes the pull header.
            if (loading) {
                refreshList.onRefreshComplete();
            } else {
                // The full-screen loading view is used only when the list is still empty.
                if (addresses == null || addresses.size() == 0) {
                    showState(0);
                }
                loading = true;
                requester.addJob(new HistoryAddressRequest(page, null, "03", page));
            }
        } else {
            refreshList.onRefreshComplete();
        }
    }

    private void showState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failLoadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case 2:
                if (addresses == null || addresses.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                refreshList.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    public void onEventMainThread(HistoryAddressResponse event) {
        try {
            // The pull header is closed first for every response, whether it succeeds or fails.
            refreshList.onRefreshComplete();
            if (event.getStatus() != null && event.getStatus().equals("OK") && event.getAddresses() != null) {
                // The adapter is set again when the list is first created.
                if (addresses == null) {
                    addresses = new ArrayList<HistoryAddress>();
                    listView.setAdapter(adapter);
                }
                if (page == 0) {
                    addresses.clear();
                }
                // An empty page still goes through the append and showState(2) path, and the toast
                // shows only past the first page. For example, page 0 returns 5 rows and page
                // becomes 1. The next pull gets none, page stays at 1 and the toast appears.
                if (event.getAddresses().size() > 0) {
                    page++;
                } else {
                    if (page > 0) {
                        MessageToast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
                    }
                }
                addresses.addAll(event.getAddresses());
                adapter.setData(addresses);
                adapter.notifyDataSetChanged();
                showState(2);
            } else {
                // Existing rows stay visible after a failure; only an empty list switches to the
                // failure view.
                if (addresses == null || addresses.size() == 0) {
                    showState(1);
                }
                // No toast is shown for an empty message or the literal text "null".
                if (!TextUtils.isEmpty(event.message) && !event.message.equals("null")) {
                    MessageToast.makeText(this, event.message, Toast.LENGTH_LONG).show();
                }
            }
            // Reset after either branch so the next pull or retry can request again.
            loading = false;
        } catch (Exception e) {

        }
    }

}
