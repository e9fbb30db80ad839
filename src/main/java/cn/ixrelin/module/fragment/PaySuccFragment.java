/*
 * Shows the success screen after an order is placed. initViews reads the order from the
 * "SSTASK_INFO" argument, finds the title bar, status, address, count, amount and button views,
 * and sets the success icon and text. It also wires the next button and the title bar to listener
 * objects that receive this fragment.
 */
package cn.ixrelin.module.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.widget.CustomTitleBar;

public class PaySuccFragment extends BaseFragment {

    /**
     * Holds the success screen's views, found once in initViews.
     */
    public class SuccViews {
        CustomTitleBar titleBar;
        ImageView statusImg;
        TextView statusTxt;
        TextView fromAddrTxt;
        TextView toAddrTxt;
        TextView taskNumTxt;
        TextView totalAmountTxt;
        Button nextBtn;
        Button shareBtn;
    }
    
    private SuccViews views;

    private Order task;
    
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        task = (Order)getArguments().getSerializable("SSTASK_INFO");
        views = new SuccViews();
        views.titleBar = (CustomTitleBar)findView(R.id.ctb_title);
        views.fromAddrTxt = (TextView)findView(R.id.from_addr_txt);
        views.toAddrTxt = (TextView)findView(R.id.to_addr_txt);
        views.statusTxt = (TextView)findView(R.id.status_txt);
        views.taskNumTxt = (TextView)findView(R.id.tasknum_txt);
        views.totalAmountTxt = (TextView)findView(R.id.totalamount);
        views.nextBtn = (Button)findView(R.id.next_btn);
        views.shareBtn = (Button)findView(R.id.share_btn);
        views.statusImg = (ImageView)findView(R.id.status_img);
        // Must run after the title bar is found, because bindListeners reads views.titleBar.
        bindListeners();
        
        views.statusImg.setBackgroundResource(R.drawable.place_successfull_icon);
        views.statusTxt.setText(getActivity().getResources().getString(R.string.post_succ));
        views.nextBtn.setText("");
        // PaySuccessClickListener receives the fragment to act on when the next button is pressed.
        views.nextBtn.setOnClickListener(new PaySuccessClickListener(this));
    }

    @Override
    protected void initData() {
    }
    
    public void bindListeners() {
        views.titleBar.setViewClickListener(new PaySuccessTitleBarListener(this));
    }

}
