/*
 * Makes the four amount radios exclusive. Choosing amount 1 also clears the custom amount and
 * turns this label white, and the others go to the content colour.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

import cn.ixrelin.R;

class RechargeMoney1CheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final RechargeActivity activity;

	RechargeMoney1CheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// setText runs only when the field has text, so an already empty field gets no extra
			// change event.
			if (!activity.customMoney.getText().toString()
					.equals("")) {
				activity.customMoney
						.setText("");
			}
			// Unchecking the others runs their listeners with false, which also greys their
			// labels.
			activity.money2Radio.setChecked(false);
			activity.money3Radio.setChecked(false);
			activity.money4Radio.setChecked(false);
			activity.money1Radio.setTextColor(activity
					.getResources().getColor(R.color.white));
			activity.money2Radio.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
			activity.money3Radio.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
			activity.money4Radio.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
		} else {
			// Unchecked, whether by the user or by another amount listener, the label goes back to
			// the content colour.
			activity.money1Radio.setTextColor(activity
					.getResources().getColor(
							R.color.common_content_color));
		}
	}

}
