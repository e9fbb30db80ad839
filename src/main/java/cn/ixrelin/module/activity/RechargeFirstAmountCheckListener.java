package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

import cn.ixrelin.R;

class RechargeFirstAmountCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final RechargeActivity activity;

	RechargeFirstAmountCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!activity.amountEdit.getText().toString()
					.equals("")) {
				activity.amountEdit
						.setText("");
			}
			activity.secondAmountCheck.setChecked(false);
			activity.thirdAmountCheck.setChecked(false);
			activity.fourthAmountCheck.setChecked(false);
			activity.firstAmountCheck.setTextColor(activity
					.getResources().getColor(R.color.white));
			activity.secondAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
			activity.thirdAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
			activity.fourthAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
		} else {
			activity.firstAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
		}
	}

}
