/*
 * Lets the user edit the detail label of a passed AddressDetail. initData fills the name, district
 * and current label from the intent and schedules a focus task. The confirm listener then reads
 * type, address and addressEdit from this activity.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import java.util.Timer;

/**
 * 填写详细地址(楼号、门牌号)，确定后以 TokenModel 交回所选地址
 */
public class DetailAddressActivity extends BaseTemplateActivity {
	String type;
	AddressDetail address;
	EditText addressEdit;
	private TextView nameText;
	private TextView districtText;
	private Timer focusTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_address_layout);
	}

	@Override
	protected void findView() {
		CustomTitleBar title = (CustomTitleBar) this.findViewById(R.id.ctb_title);
		title.setTitle("详细地址");
		title.setRightTitle("确 定");
		title.setRightTitleListener(new DetailAddressConfirmClickListener(this));
		nameText = (TextView) findViewById(R.id.addr_txt);
		districtText = (TextView) findViewById(R.id.addr_detail);
		addressEdit = (EditText) findViewById(R.id.detail_addr_edit);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		// The intent must carry an AddressDetail under "addr", or the following lines throw a
		// NullPointerException; type is only passed on to the confirm listener.
		type = getIntent().getStringExtra("type");
		address = (AddressDetail) getIntent().getSerializableExtra("addr");
		nameText.setText(address.getDetail());
		districtText.setText(address.getDistrict());
		addressEdit.setText(address.getLabel());
		// 稍后弹出键盘
		focusTimer = new Timer();
		// Runs once after 300 ms on the timer's own background thread.
		focusTimer.schedule(new DetailAddressFocusTask(this), 300);
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void onDestroy() {
		// Cancels a focus task that is still pending so it does not run after the activity is
		// destroyed.
		focusTimer.cancel();
		super.onDestroy();
	}
}
