/*
 * Shows a settings-style menu as a column of LayoutItemView rows. findView binds seven rows and
 * sets their Chinese titles. setListener then gives each of four rows its own click listener,
 * built with this activity: common address, share, update and notify. The about, account security
 * and invite rows get no listener in this class. setListener dereferences fields that only
 * findView assigns, so findView must run first.
 */
package cn.ixrelin.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.widget.LayoutItemView;

public class MoreActivity extends BaseActivity {

    private LayoutItemView commonAddrItem;
    private LayoutItemView shareFriendsItem;
    private LayoutItemView updateItem;
    private LayoutItemView notifyItem;
    private LayoutItemView accountSecurityItem;
    private LayoutItemView aboutItem;
    private LayoutItemView requestFriendsItem;

    /**
     * onCreate itself only inflates the layout; no row is bound or wired here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        commonAddrItem.setOnClickListener(new CommonAddrClickListener(this));
        shareFriendsItem.setOnClickListener(new ShareFriendsClickListener(this));
        updateItem.setOnClickListener(new UpdateClickListener(this));
        notifyItem.setOnClickListener(new NotifyClickListener(this));
    }

    @Override
    protected void findView() {
        commonAddrItem = (LayoutItemView) findViewById(R.id.item_commonaddr);
        aboutItem = (LayoutItemView) findViewById(R.id.item_about);
        accountSecurityItem = (LayoutItemView) findViewById(R.id.item_accountsercrity);
        notifyItem = (LayoutItemView) findViewById(R.id.item_notify);
        shareFriendsItem = (LayoutItemView) findViewById(R.id.item_sharefriends);
        requestFriendsItem = (LayoutItemView) findViewById(R.id.item_requestfriends);
        updateItem = (LayoutItemView) findViewById(R.id.item_update);
        updateItem.setTitle("检测升级");
        requestFriendsItem.setTitle("邀请好友");
        notifyItem.setTitle("系统通知");
        shareFriendsItem.setTitle("分享好友");
        accountSecurityItem.setTitle("帐户安全");
        aboutItem.setTitle("关于");
        commonAddrItem.setTitle("常用地址");
    }

}
