/*
 * Shows the order-editing screen. It reads the OrderTask passed under argument key "SSTASK_INFO",
 * looks up every view into one ViewHolder and sets the title. It then attaches click listeners to
 * the two contact images, the title bar and the post button. The layout comes from getLayoutId,
 * and the JobManager comes from AppComponents through the application context.
 */
package cn.ixrelin.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.widget.CustomTitleBar;

import com.path.android.jobqueue.JobManager;

public class SubmitTaskFragment extends BaseFragment
{
	private OrderTask taskInfo;
	private ViewHolder views;
	private JobManager requestSender;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.tab_fragment_task2_layout;
	}

	@Override
	protected void initViews()
	{
		// The arguments must hold a Serializable OrderTask under this key: getArguments() is null
		// when none were set, and any other type fails the cast.
		taskInfo = (OrderTask) getArguments().getSerializable("SSTASK_INFO");
		views = new ViewHolder();
		views.fromNameTelImg = (ImageView) findView(R.id.from_name_tel);
		views.toNameTelImg = (ImageView) findView(R.id.to_name_tel);
		views.scrollView = (ScrollView) findView(R.id.scrollview);
		views.postButton = (Button) findView(R.id.post_btn);
		views.weightText = (TextView) findView(R.id.weight_txt);
		views.activityDesText = (TextView) findView(R.id.activitydes_txt);
		views.pickupAddrText = (TextView) findView(R.id.ji_addr_txt);
		views.deliveryAddrText = (TextView) findView(R.id.shou_addr_txt);
		views.titleBar = (CustomTitleBar) findView(R.id.ctb_title);
		views.pickupPhoneEdit = (EditText) findView(R.id.ji_phone_edit);
		views.deliveryPhoneEdit = (EditText) findView(R.id.shou_phone_edit);
		views.pickupNameEdit = (EditText) findView(R.id.ji_name_edit);
		views.deliveryNameEdit = (EditText) findView(R.id.shou_name_edit);
		views.goodsNameEdit = (EditText) findView(R.id.goods_name_edit);
		views.demoEdit = (EditText) findView(R.id.demo_edit);
		views.totalAmountText = (TextView) findView(R.id.totalamount_txt);
		views.distanceText = (TextView) findView(R.id.distance_txt);
		views.activityLayout = (LinearLayout) findView(R.id.activity_layout);
		
		views.titleBar.setTitle("编辑订单");
		// Runs last because each listener is attached to a view found above.
		bindListeners();
	}

	@Override
	protected void initService()
	{
		requestSender = AppComponents.getRequestSender(getActivity().getApplicationContext());
	}

	/**
	 * Requires views to be filled; each listener is given this instance.
	 */
	public void bindListeners()
	{
		views.fromNameTelImg.setOnClickListener(new FromNameTelClickListener(this));
		views.toNameTelImg.setOnClickListener(new ToNameTelClickListener(this));
		views.titleBar.setViewClickListener(new TitleBarClickListener(this));
		views.postButton.setOnClickListener(new PostClickListener(this));
	}

	/**
	 * Groups the screen's view references so they are looked up once in initViews and reused
	 * afterwards.
	 */
	public class ViewHolder
	{
		TextView pickupAddrText;
		TextView deliveryAddrText;
		TextView totalAmountText;
		TextView distanceText;
		EditText pickupPhoneEdit;
		EditText deliveryPhoneEdit;
		EditText pickupNameEdit;
		EditText deliveryNameEdit;
		EditText goodsNameEdit;
		EditText demoEdit;
		TextView weightText;
		TextView activityDesText;
		Button postButton;
		LinearLayout activityLayout;
		ScrollView scrollView;
		CustomTitleBar titleBar;
		public ImageView fromNameTelImg;
		public ImageView toNameTelImg;
	}
}
