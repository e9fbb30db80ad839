/*
 * Builds the personal menu tab: initViews finds each menu row and gives it a click listener, while
 * updateAccountInfo and updateMessageCount refill the account name, the message row and the unread
 * count from CityDao and SettingsManager. Both refreshes run on every onResume, and while the
 * fragment is registered on the EventBus a successful LoginEvent reloads the account and a
 * MessageCountEvent reloads the count.
 */
package cn.ixrelin.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.bean.MyHttpResponse;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.dao.CityDao;
import cn.ixrelin.event.bus.LoginEvent;
import cn.ixrelin.event.bus.MessageCountEvent;
import cn.ixrelin.util.SettingsManager;

import de.greenrobot.event.EventBus;

/**
 * 我 界面
 *
 */
public class MeFragment extends BaseFragment {
    // UI
    private LinearLayout headLayout, transLayout, priceLayout, questionLayout,
            aboutLayout, feedbackLayout, accountLayout, historyOrderLayout,
            invoiceApplyLayout, rechargeLayout, couponLayout;
    private RelativeLayout messageLayout;
    private TextView accountNameText, messageCountText, unloginNoteText;

    // 数据
    private UserInfo currentUser;

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment_me_layout;
    }

    @Override
    protected void initViews() {
        messageCountText = (TextView) findView(R.id.message_count_txt);
        unloginNoteText = (TextView) findView(R.id.unlogin_messagenote);

        accountNameText = (TextView) findView(R.id.menu_account_name);

        headLayout = (LinearLayout) findView(R.id.menu_head);
        headLayout.setOnClickListener(new MeHeadClickListener(this));

        transLayout = (LinearLayout) findView(R.id.menu_trans);
        transLayout.setOnClickListener(new MeTransClickListener(this));

        priceLayout = (LinearLayout) findView(R.id.menu_price);
        priceLayout.setOnClickListener(new MePriceClickListener(this));

        questionLayout = (LinearLayout) findView(R.id.menu_question);
        questionLayout.setOnClickListener(new MeQuestionClickListener(this));

        messageLayout = (RelativeLayout) findView(R.id.message_layout);
        messageLayout.setOnClickListener(new MeMessageClickListener(this));

        aboutLayout = (LinearLayout) findView(R.id.menu_about);
        aboutLayout.setOnClickListener(new MeAboutFirstClickListener(this));

        historyOrderLayout = (LinearLayout) findView(R.id.menu_historyorder);
        historyOrderLayout.setOnClickListener(new MeHistoryOrderClickListener(this));

        feedbackLayout = (LinearLayout) findView(R.id.menu_feedback);
        feedbackLayout.setOnClickListener(new MeFeedbackClickListener(this));

        invoiceApplyLayout = (LinearLayout) findView(R.id.menu_invoice_apply);
        invoiceApplyLayout.setOnClickListener(new MeInvoiceApplyClickListener(this));

        accountLayout = (LinearLayout) findView(R.id.menu_account);
        accountLayout.setOnClickListener(new MeAccountClickListener(this));

        aboutLayout = (LinearLayout) findView(R.id.menu_about);
        aboutLayout.setOnClickListener(new MeAboutClickListener(this));

        rechargeLayout = (LinearLayout) findView(R.id.menu_recharge);
        rechargeLayout.setOnClickListener(new MeRechargeClickListener(this));

        couponLayout = (LinearLayout) findView(R.id.menu_coupon);
        couponLayout.setOnClickListener(new MeCouponClickListener(this));
    }

    /**
     * A stored user who is not logged in counts as logged out, the same as having no user at all.
     */
    final boolean isLoggedIn() {
        return currentUser != null && currentUser.isLogin() ? true : false;
    }


    private void updateAccountInfo() {

        // currentUser is reloaded on every call, so isLoggedIn reflects the store as of the latest
        // refresh.
        currentUser = CityDao.getInstance(getActivity()).getCurrentUser();

        // Logged in shows the account name and message row and hides the sign-in note; otherwise
        // the reverse, with a fixed prompt in place of the name.
        if (isLoggedIn()) {
            accountNameText.setText(currentUser.getAccountName());
            messageLayout.setVisibility(View.VISIBLE);
            unloginNoteText.setVisibility(View.GONE);
        } else {
            accountNameText.setText("请登录");
            messageLayout.setVisibility(View.GONE);
            unloginNoteText.setVisibility(View.VISIBLE);
        }
    }

    private void updateMessageCount() {
        int unreadCount = SettingsManager.getInstance(getActivity()).getMessageCount();

        // Zero and negative counts both show 0; for example 3 shows 3 and -1 shows 0.
        if (unreadCount > 0) {
            messageCountText.setText(String.valueOf(unreadCount));
        } else {
            messageCountText.setText("0");
        }
    }

    @Override
    protected void onViewsReady() {
        // Registered only once the views exist, since both event handlers write to them; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent event) {

        // Only a status equal to MyHttpResponse.OK refreshes the account; any other status leaves
        // the display as it is.
        if (event.getStatus().equals(MyHttpResponse.OK)) {
            updateAccountInfo();
        }

    }

    /**
     * The event's contents are not read; the count is always taken again from SettingsManager.
     */
    public void onEventMainThread(MessageCountEvent event) {
        updateMessageCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes made while the fragment was not visible.
        updateAccountInfo();
        updateMessageCount();
    }

}
