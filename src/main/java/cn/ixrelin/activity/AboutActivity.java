/*
 * Shows the about screen. findView sets the title and looks up the update, phone and
 * server-address rows. It also fills the version label from the package's versionName. setListener
 * then attaches a click listener to each of the three rows, and each listener receives this
 * activity.
 */
package cn.ixrelin.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.config.AppConfig;
import cn.ixrelin.widget.CustomTitleBar;

public class AboutActivity extends BaseActivity {

	private LinearLayout updateItem;
	private LinearLayout telItem;
	private LinearLayout ipLayout;

	EditText ipEdit;
	private Button ipButton;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

	}

	@Override
	protected void findView() {
		CustomTitleBar ctb_title = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb_title.setTitle("关于");
		
		telItem = (LinearLayout) findViewById(R.id.item_tel);
		updateItem = (LinearLayout) findViewById(R.id.item_update);
		ipLayout = (LinearLayout) findViewById(R.id.ip_layout);
		ipEdit = (EditText) findViewById(R.id.ip_edit);
		ipButton = (Button) findViewById(R.id.ip_btn);
		if (!AppConfig.serverUrl.equals("http://api.courier.example") && AppConfig.isDebug) {
			ipLayout.setVisibility(View.GONE);
		}else{
			ipLayout.setVisibility(View.GONE);
		}

		// The package lookup uses this app's own package name; a NameNotFoundException is ignored,
		// and the version label then keeps whatever text the layout gives it.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionText = (TextView) findViewById(R.id.tv_version);
			versionText.setText("快达 v" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {

		}

	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	/**
	 * All three rows must already have been found in findView; a null view here throws
	 * NullPointerException.
	 */
	@Override
	protected void setListener() {

		updateItem.setOnClickListener(new UpdateItemListener(this));

		telItem.setOnClickListener(new TelItemListener(this));
		
		ipButton.setOnClickListener(new IpButtonListener(this));
	}

	@Override
	protected void initData() {
	}

}
