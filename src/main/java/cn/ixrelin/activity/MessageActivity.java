package cn.ixrelin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.adapter.MessageAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.net.response.MessageListEvent;
import cn.ixrelin.net.request.MessageListRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Paged list of messages or notices. page starts at 0 and advances only after a successful load.
 */
public class MessageActivity extends BaseActivity {

    MessageAdapter adapter;
    private JobManager requester;

    PullToRefreshListView refreshListView;

    ListView listView;
    private View loadingView;
    private View failView;
    TextView emptyView;

    ArrayList messages;
    private boolean isLoading = false;

    private int page = 0;
    private int messageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        EventBus.getDefault().register(this);
        requester = AppComponents.getRequester(this);
        loadMessages();
        requester.addJob(new PageRequest(23));
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    /**
     * isLoading drops repeat requests until a result arrives. The full-screen loading view is
     * shown only while the list is empty, so a refresh keeps existing items visible.
     */
    final void loadMessages() {
        if (!isLoading) {
            isLoading = true;
            if (null == messages || messages.size() == 0) {
                showState(0);
            }
            requester.addJob(new MessageListRequest(this, page));
        }
    }

    // 0: loading, 1: load failed, 2: loaded
    final void showState(int state) {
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
            // Only this state ends the pull-to-refresh animation.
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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // 1 selects messages; any other value selects notices. Opening the screen resets that
        // kind's unread count to 0.
        messageType = this.getIntent().getIntExtra("key_type",
                1);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        if (messageType == 1) {
            SettingsManager.getInstance(RootApplication.getInstance()).setUnreadMessageCount(0);
            titleBar.setTitle("消息");
        } else {
            SettingsManager.getInstance(RootApplication.getInstance()).setUnreadNoticeCount(0);
            titleBar.setTitle("通知");
        }

    }

    public void onEventMainThread(MessageListEvent event) {
        try {
            // Cleared before the status check, so both success and failure allow the next request.
            isLoading = false;
            if (event.getStatus().equals("OK")) {
                // This resets the unread message count even in notice mode.
                SettingsManager.getInstance(this).setUnreadMessageCount(0);
                page++;
                if (null == messages) {
                    messages = new ArrayList();
                }
                if (event.getMessageList() != null && event.getMessageList().size() > 0) {
                    messages.addAll(event.getMessageList());
                    adapter.setData(messages);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page shows "no more data" only when earlier items exist. A first
                    // empty page falls through to the empty view.
                    if (messages.size() > 0) {
                        MessageToast.makeText(this, "没有更多数据。", 0).show();
                    }
                }
                showState(2);
            } else {
                // A failure keeps an already loaded list on screen. Only an empty list shows the
                // fail view and the server message.
                if (messages != null && messages.size() > 0) {
                    showState(2);
                } else {
                    showState(1);
                    MessageToast.makeText(this, event.getMessage(), 0).show();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void setListener() {
        // Both pull-to-refresh and tapping the fail view use these listeners.
        refreshListView.setOnRefreshListener(new RefreshListener(this));

        failView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void findView() {
        emptyView = (TextView) findViewById(android.R.id.empty);
        loadingView = findViewById(R.id.fullscreen_loading);
        failView = findViewById(R.id.fullscreen_failloading);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();
        adapter = new MessageAdapter(this);
        adapter.setData(messages);
        listView.setAdapter(adapter);

    }
}
