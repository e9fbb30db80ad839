/*
 * Shows a text page under a fixed title: initViews sets the title, wires the next button and the
 * retry view, and queues BusinessTypeJob2(0). The reply arrives as a TitleModel on the default
 * EventBus, which the fragment joins in onCreate and leaves in onDestroy. A matching URL reveals
 * the content and fills it when non-blank; anything else shows the retry view.
 */
package cn.ixrelin.module.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.net.event.TitleModel;
import cn.ixrelin.job.BusinessTypeJob2;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class OpenMerchantProtocolFragment extends BaseFragment {
    private View loadingView;
    private View failLoadingView;
    private TextView contentText;
    private Button nextButton;
    private JobManager requestExecutor;
    private CustomTitleBar titleBar;

    /**
     * 0 shows loading, 1 the retry view, and 2 hides both; other values leave the views as they
     * are.
     */
    private void showState(int paramInt) {
        switch (paramInt) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failLoadingView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called from initViews and depends on requestExecutor already being set by onCreate.
     */
    final void loadData() {
        showState(0);
        requestExecutor.addJob(new BusinessTypeJob2(0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.openmerchant_protocol_fragment_layout;
    }

    @Override
    protected void initViews() {
        loadingView = findView(R.id.fullscreen_loading);
        failLoadingView = findView(R.id.fullscreen_failloading);
        contentText = (TextView) findView(R.id.article_content_txt);
        titleBar = (CustomTitleBar) findView(R.id.ctb_title);
        titleBar.setTitle("开通闪送高级版");
        nextButton = (Button) findView(R.id.next_btn);
        nextButton.setOnClickListener(new OpenMerchantProtocolEventClickListener(this));

        failLoadingView.setOnClickListener(new OpenMerchantProtocolClickListener(this));

        loadData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestExecutor = AppUtils.getHttpClient(getActivity().getApplicationContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A blank content string hides the loading views but keeps whatever text the content view
     * already holds.
     */
    public void onEventMainThread(TitleModel paramTitleModel) {
        if (paramTitleModel.getUrl().equals("")) {
            showState(2);
            if (!StringUtils.isBlank(paramTitleModel.getContent())) {
                contentText.setText(paramTitleModel.getContent());
            }
        } else {
            showState(1);
        }
    }
}
