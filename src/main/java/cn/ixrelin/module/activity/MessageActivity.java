/*
 * Lists messages one page at a time, using MessageListJob requests and BatchModel results
 * delivered on the EventBus. loadMessages and the event handler share the loading flag, the page
 * counter and the messages list. One request is allowed at a time, and each successful result
 * moves to the next page and appends its items. showState switches between the loading, failed and
 * finished views, and the finished state also ends the pull-to-refresh animation. Opening the
 * screen clears the notify count, and initData clears either the message tip or the system message
 * tip depending on the "key_type" extra.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.adapter.MessageAdapter;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.net.event.BatchModel;
import cn.ixrelin.job.MessageListJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageActivity extends BaseTemplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        EventBus.getDefault().register(this);
        requestSender = AppUtils.getHttpClient(this);
        loadMessages();
        requestSender.addJob(new StatisticsJob(23));
        // The notify count is reset as soon as the screen opens, before any messages arrive.
        PersonalPreference.getInstance(this).setNotifyCount(0);
    }

    @Override
    protected void findView() {
        emptyView = (TextView) findViewById(android.R.id.empty);
        loadingView = findViewById(R.id.fullscreen_loading);
        failView = findViewById(R.id.fullscreen_failloading);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();
        adapter = new MessageAdapter(this);
        // messages may still be null here; the event handler creates the list and hands it to the
        // adapter again.
        adapter.setItems(messages);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        refreshListView.setOnRefreshListener(new MessageListRefreshListener(this));
        // Refresh gestures and taps on the failure view are handled by listener classes that
        // receive this activity.
        failView.setOnClickListener(new MessageTabClickListener(this));
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    PullToRefreshListView refreshListView;
    ListView listView;
    /**
     * Raw list that collects the items from every page received so far, in the order they arrived.
     */
    ArrayList messages;
    MessageAdapter adapter;
    private View loadingView;
    private View failView;
    TextView emptyView;
    private JobManager requestSender;
    private boolean loading = false;
    private int page = 0;

    /**
     * The loading flag drops calls made while a request is still out. The full-screen loading view
     * appears only when nothing is shown yet, so refreshing a filled list keeps the list on
     * screen.
     */
    final void loadMessages() {
        if (loading)
            return;

        loading = true;
        if (messages == null || messages.size() == 0) {
            showState(0);
        }
        requestSender.addJob(new MessageListJob(this, page));
    }

    // 0: loading, 1: load failed, 2: load finished
    final void showState(int state) {
        // Only state 2 calls onRefreshComplete, so a refresh gesture keeps its indicator running
        // until a result arrives. Case 2 shows the empty view with the no_messages text only when
        // the list is null or empty.
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                if (messages == null || messages.size() == 0) {
                    emptyView.setText(getString(R.string.no_messages));
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshListView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
        }
    }

    public void onEventMainThread(BatchModel event) {
        try {
            // The flag is cleared before anything else, so a later loadMessages can send the next
            // request even if this handler throws.
            loading = false;
            if (event.getUrl().equals("")) {
                PersonalPreference.getInstance(this).setMessageTipValue(0);
                // page goes up on every success, even when the page comes back empty. Starting
                // from 0, the first success sets it to 1, so the next request asks for page 1.
                page++;
                if (messages == null) {
                    messages = new ArrayList();
                }

                if (event.getItems() != null && event.getItems().size() > 0) {
                    messages.addAll(event.getItems());
                    adapter.setItems(messages);
                    adapter.notifyDataSetChanged();
                } else {
                    // The no-more-data toast appears only when earlier items exist. An empty first
                    // page instead ends on the empty view through showState(2).
                    if (messages.size() > 0) {
                        CustomToast.make(this, "没有更多数据。", Toast.LENGTH_SHORT).show();
                    }
                }
                showState(2);
            } else {
                // A failure keeps any items already loaded and only shows the failure view and the
                // error toast when nothing has loaded yet.
                if (messages != null && messages.size() > 0) {
                    showState(2);
                } else {
                    showState(1);
                    CustomToast.make(this, event.getTitle(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("key_type", 1);
        // This calls findViewById, so it needs the content view to be set already.
        CustomTitleBar title = (CustomTitleBar) findViewById(R.id.ctb_title);
        // Type 1, which is also the default, clears the message tip value. Any other type clears
        // the system message tip value.
        if (type == 1) {
            PersonalPreference.getInstance(RootApplication.getInstance()).setMessageTipValue(0);
            title.setTitle("");
        }else{
            PersonalPreference.getInstance(RootApplication.getInstance()).setSystemMessageTipValue(0);
            title.setTitle("");
        }
    }

    int type = 1;
}
