/*
 * A screen that only inflates withdraw_goods_layout and sets the title text.
 * BaseTemplateActivity's listener, data and development-version hooks are left empty, so this
 * screen starts no requests and wires no handlers.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

//货款提现
public class WithdrawGoodsActivity extends BaseTemplateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_goods_layout);
	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle("货款提现");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void hideDevelopmentVersion() {
	}
}
