/*
 * Shows a menu of seven titled rows from the more_layout layout. findView looks up each row and
 * gives it a fixed title. setListener then attaches click listener objects that receive this
 * activity to four rows: common address, share friends, update and notify.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.LayoutItemView;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

public class MoreActivity extends BaseTemplateActivity{

	private LayoutItemView itemUpdate;

	private LayoutItemView itemAccountSecurity;

	private LayoutItemView itemRequestFriends;

	private LayoutItemView itemShareFriends;

	private LayoutItemView itemCommonAddr;

	private LayoutItemView itemNotify;

	private LayoutItemView itemAbout;

	@Override
	protected void findView() {
		// This needs more_layout to be set as the content view already, because findViewById
		// returns null before then and the setTitle calls below would throw.
		itemCommonAddr = (LayoutItemView) findViewById(R.id.item_commonaddr);
		itemAbout = (LayoutItemView) findViewById(R.id.item_about);
		itemAccountSecurity = (LayoutItemView) findViewById(R.id.item_accountsercrity);
		itemNotify = (LayoutItemView) findViewById(R.id.item_notify);
		itemShareFriends = (LayoutItemView) findViewById(R.id.item_sharefriends);
		itemRequestFriends = (LayoutItemView) findViewById(R.id.item_requestfriends);
		itemUpdate = (LayoutItemView) findViewById(R.id.item_update);
		itemUpdate.setTitle("检测升级");
		itemRequestFriends.setTitle("邀请好友");
		itemNotify.setTitle("系统通知");
		itemShareFriends.setTitle("分享好友");
		itemAccountSecurity.setTitle("帐户安全");
		itemAbout.setTitle("关于");
		itemCommonAddr.setTitle("常用地址");
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
	}

	@Override
	protected void setListener() {
		// The account security, invite friends and about rows get no listener in this method.
		itemCommonAddr.setOnClickListener(new MoreAddressClickListener(this));
		itemShareFriends.setOnClickListener(new MoreShareClickListener(this));
		itemUpdate.setOnClickListener(new MoreUpdateClickListener(this));
		itemNotify.setOnClickListener(new MoreMessageClickListener(this));

	}


}
