/*
 * TextWatcher that logs each edit phase under the "orderlog" tag. After every change it runs the
 * StepTwoView's goods-account check on the text of form.demoEdit.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ixrelin.common.util.DebugLog;

class StepTwoAddressWatcher implements TextWatcher {

    final StepTwoView view;

    StepTwoAddressWatcher(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DebugLog.log("orderlog", "onTextChanged charSequence= " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        DebugLog.log("orderlog", "beforeTextChanged charSequence= " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check reads demoEdit's current text and passes demoEdit itself, not the Editable it
        // received, so it checks that field whichever view this watcher is attached to.
        view.checkGoodsAccountInput(view.form.demoEdit.getText().toString(), view.form.demoEdit);
        DebugLog.log("orderlog", "afterTextChanged charSequence= " + s.toString());
    }
}
