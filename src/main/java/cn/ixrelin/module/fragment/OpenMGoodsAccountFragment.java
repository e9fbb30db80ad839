/*
 * Shows text from a content request and a button tied to the stored user's getBalance(): 0 labels
 * it "开通代收货款功能", anything else "关闭代收货款功能". initViews reads the user from AppDataDao, sets the
 * label and queues BusinessTypeJob2(1). The text arrives as a TitleModel and a switch result as an
 * ExtraModelC. Both are delivered on the main thread through the default EventBus, which the
 * fragment joins in onCreate and leaves in onDestroy.
 */
package cn.ixrelin.module.fragment;

import android.widget.Toast;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.ExtraModelC;
import cn.ixrelin.net.event.TitleModel;
import cn.ixrelin.job.BusinessTypeJob2;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class OpenMGoodsAccountFragment extends BaseFragment {
	private View loadingView;
	private View failLoadingView;
	private TextView contentText;
	private TextView nextButton;
	JobManager requestExecutor;
	UserInfo merchantAccount;
	ProgressDialog progressDialog;

	/**
	 * 0 shows loading, 1 the retry view, and 2 hides both; other values change nothing.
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
		}

	}

	/**
	 * Queues the job with argument 1, whereas OpenMerchantProtocolFragment queues it with 0; the
	 * reply is handled as a TitleModel.
	 */
	final void loadData() {
		showState(0);
		requestExecutor.addJob(new BusinessTypeJob2(1));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.open_goodsaccount_layout;
	}

	@Override
	protected void initViews() {
		merchantAccount = AppDataDao.getInstance(getActivity().getApplicationContext()).getUserInfo();
		this.loadingView = findView(R.id.fullscreen_loading);
		this.failLoadingView = findView(R.id.fullscreen_failloading);
		this.contentText = ((TextView) findView(R.id.article_content_txt));

		nextButton = (Button) findView(R.id.next_btn);

		// Requires a stored user, because a null from getUserInfo() would throw here.
		if (merchantAccount.getBalance() == 0) {
			nextButton.setText("开通代收货款功能");
		} else {
			nextButton.setText("关闭代收货款功能");
		}
		nextButton.setOnClickListener(new OpenMGoodsAccountSwitchClickListener(this));

		this.failLoadingView.setOnClickListener(new OpenMGoodsAccountClickListener(this));

		loadData();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestExecutor = AppUtils
				.getHttpClient(getActivity().getApplicationContext());
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * On a matching URL it rereads the user, then chooses the toast by balance == 1 and the label
	 * by balance == 0. For example, balance 1 toasts "开通代收货款功能成功" and labels the button
	 * "关闭代收货款功能". Other results toast the event's message, or blank when it is null.
	 */
	public void onEventMainThread(ExtraModelC paramGoodsPaySwitchEvent) {
		CommonUtils.showProgressDialog(this.getActivity(), false, "",
				this.progressDialog);

		if (paramGoodsPaySwitchEvent.getUrl().equals("")) {
			initData();

			merchantAccount = AppDataDao.getInstance(getActivity().getApplicationContext()).getUserInfo();
			if (merchantAccount.getBalance() == 1) {
				CustomToast.make(getActivity(), "开通代收货款功能成功", Toast.LENGTH_LONG).show();
			} else {
				CustomToast.make(getActivity(), "你已关闭代收货款功能", Toast.LENGTH_LONG).show();
			}

			if (merchantAccount.getBalance() == 0) {
				nextButton.setText("开通代收货款功能");
			} else {
				nextButton.setText("关闭代收货款功能");
			}
		} else {
			String str = "";
			if ((paramGoodsPaySwitchEvent != null) && (paramGoodsPaySwitchEvent.message != null)) {
				str = paramGoodsPaySwitchEvent.message;
			}
			CustomToast.make(getActivity(), str, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The bus matches only by event type, so any TitleModel posted while this fragment is
	 * registered reaches this handler, including one produced by another fragment's job.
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
