/*
 * Shows a fixed success screen for an order passed in the fragment arguments. initViews sets the
 * success icon and status text, labels the next button as a back button, and attaches click
 * listeners to it and to the title bar. The task is stored but not shown in any view, and loadData
 * fetches nothing.
 */
package cn.ixrelin.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.entity.OrderTask;
import cn.ixrelin.widget.CustomTitleBar;

public class PaySuccFragment extends BaseFragment {
	
	private PaySuccViews views;
	private OrderTask task;


	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initViews() {
		Bundle bundle = getArguments();//从activity传过来的Bundle
		// Expects an OrderTask under the same "SSTASK_INFO" key used by PayFragment.
		task = (OrderTask) bundle.getSerializable("SSTASK_INFO");
		views = new PaySuccViews();

		views.titleBar = (CustomTitleBar) findView(R.id.ctb_title);
		views.fromAddressText = (TextView) findView(R.id.from_addr_txt);
		views.toAddressText = (TextView) findView(R.id.to_addr_txt);
		views.statusText = (TextView) findView(R.id.status_txt);
		views.taskNumberText = (TextView) findView(R.id.tasknum_txt);
		views.totalAmountText = (TextView) findView(R.id.totalamount);
		views.nextButton = (Button) findView(R.id.next_btn);
		views.shareButton = (Button) findView(R.id.share_btn);
		views.statusImage = (ImageView) findView(R.id.status_img);
		
		// Must run after the title bar is found, since it attaches the listener to that view.
		initTitleBar();

		views.statusImage.setBackgroundResource(R.drawable.place_successfull_icon);
		views.statusText.setText(getActivity().getResources().getString(R.string.post_succ));
		views.nextButton.setText("返回");

		views.nextButton.setOnClickListener(new BackClickListener(this));
	
	}
	
	public class PaySuccViews {
		CustomTitleBar titleBar;

		ImageView statusImage;

		TextView statusText;
		
		TextView fromAddressText, toAddressText, taskNumberText, totalAmountText;

		Button nextButton, shareButton;
	}

	@Override
	protected void loadData() {
	}
	
	public void initTitleBar() {
		views.titleBar
				.setViewClickListener(new TitleBarClickListener(this));
	}
}
