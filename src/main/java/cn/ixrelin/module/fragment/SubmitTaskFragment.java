/*
 * Shows the order-editing screen on the BaseFragment template: getLayoutId supplies the layout,
 * initViews fills the screen and initRequestExecutor supplies the job queue. initViews must read
 * the Order from the arguments before it looks up the controls. The controls are collected into a
 * SubmitTaskViews holder, and bindListeners needs that holder filled. Each listener receives this
 * fragment and so reaches the views and the order through it.
 */
package cn.ixrelin.module.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.widget.CustomTitleBar;

import com.path.android.jobqueue.JobManager;

/**
 * 编辑订单
 */
public class SubmitTaskFragment extends BaseFragment{

    private Order task;
    private SubmitTaskViews views;
    private JobManager requestExecutor;  //网络请求

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment_task2_layout;
    }

    @Override
    protected void initViews() {
        getDate();    //数据交接
        initControls();  //初始化控件
    }

    /**
     * Expects the fragment to have been created with arguments that hold a Serializable Order
     * under "SSTASK_INFO". Without arguments, getArguments() returns null and the next line
     * throws.
     */
    private void getDate(){
        Bundle bundle = getArguments();
        task = (Order) bundle.getSerializable("SSTASK_INFO");  //  订单信息 Order
    }
    private void initControls(){

        // The holder gathers every control in one place so the listener classes can reach them
        // through this fragment.
        views = new SubmitTaskViews();
        views.fromNameImage = (ImageView) findView(R.id.from_name_tel);   //取件人 姓名
        views.toNameImage = (ImageView) findView(R.id.to_name_tel);    //收件人 姓名
        views.scrollView = (ScrollView) findView(R.id.scrollview);  //ScrollView
        views.postButton = (Button) findView(R.id.post_btn);   //提交按钮
        views.weightText = (TextView) findView(R.id.weight_txt);   //物品重量
        views.pickupAddressText = (TextView) findView(R.id.ji_addr_txt);   //取件地址
        views.deliveryAddressText = (TextView) findView(R.id.shou_addr_txt);   //收件地址
        views.titleBar = (CustomTitleBar) findView(R.id.ctb_title);     //标题栏
        views.pickupPhoneEdit = (EditText) findView(R.id.ji_phone_edit);    //取件人电话
        views.deliveryPhoneEdit = (EditText) findView(R.id.shou_phone_edit);    //收件人电话
        views.pickupNameEdit = (EditText) findView(R.id.ji_name_edit);   //取件人姓名
        views.deliveryNameEdit = (EditText) findView(R.id.shou_name_edit);   //收件人姓名
        views.goodsNameEdit = (EditText) findView(R.id.goods_name_edit);   //物品描述
        views.demoEdit = (EditText) findView(R.id.demo_edit);            //订单备注
        views.totalAmountText = (TextView) findView(R.id.totalamount_txt);        //总计费
        views.distanceText = (TextView) findView(R.id.distance_txt);  //距离

        // The title is set after findView has filled the holder, and the listeners are bound last
        // because they dereference those fields.
        views.titleBar.setTitle("编辑订单");
        bindListeners();
    }

    @Override
    protected void initRequestExecutor() {
        // Uses the application context, so the queue is not tied to this fragment's activity.
        requestExecutor = AppUtils.getHttpClient(getActivity().getApplicationContext());
    }

    /**
     * A non-static inner class, so each holder belongs to one fragment instance.
     */
    public class SubmitTaskViews {
        ScrollView scrollView;
        CustomTitleBar titleBar;
        Button postButton;
        TextView pickupAddressText;
        TextView deliveryAddressText;
        TextView totalAmountText;
        TextView distanceText;
        TextView weightText;
        EditText pickupPhoneEdit;
        EditText deliveryPhoneEdit;
        EditText pickupNameEdit;
        EditText deliveryNameEdit;
        EditText goodsNameEdit;
        EditText demoEdit;
        public ImageView fromNameImage;
        public ImageView toNameImage;

    }
    /**
     * Must run after initControls; every views field it touches is null before then.
     */
    public void bindListeners() {
        views.fromNameImage.setOnClickListener( new SubmitTaskFromNameClickListener(this) );   //取件人 姓名
        views.toNameImage.setOnClickListener( new SubmitTaskToNameClickListener(this) );      //收件人 姓名
        views.titleBar.setViewClickListener(new SubmitTaskTitleBarListener(this) );     //标题栏点击事件
        views.postButton.setOnClickListener( new SubmitTaskClickListener(this) );           //提交按钮
    }

}
