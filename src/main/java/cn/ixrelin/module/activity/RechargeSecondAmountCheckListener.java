package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

import cn.ixrelin.R;

class RechargeSecondAmountCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final RechargeActivity activity;

	RechargeSecondAmountCheckListener(RechargeActivity activity) {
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
			activity.firstAmountCheck.setChecked(false);
			activity.thirdAmountCheck.setChecked(false);
			activity.fourthAmountCheck.setChecked(false);
			activity.secondAmountCheck.setTextColor(activity
					.getResources().getColor(R.color.white));
			activity.firstAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
			activity.thirdAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
			activity.fourthAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
		} else {
			activity.secondAmountCheck.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
		}
	}

}
