/*
 * A tap on the account name flips the owner's accountCheckBox, so the name acts as part of the
 * box.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class AccountNameClickListener implements View.OnClickListener {
    final StepThrView owner;

    AccountNameClickListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.views.accountCheckBox.setChecked(!owner.views.accountCheckBox.isChecked());
    }
}
