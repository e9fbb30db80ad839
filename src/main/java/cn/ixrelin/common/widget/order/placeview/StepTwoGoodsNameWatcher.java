/*
 * Watches the goods-name field in StepTwoView. After each edit it passes the field's full text to
 * checkGoodsAccountInput, and all three callbacks log the text under the orderlog tag.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ixrelin.common.util.DebugLog;

class StepTwoGoodsNameWatcher implements TextWatcher {

    final StepTwoView view;

    StepTwoGoodsNameWatcher(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DebugLog.log("orderlog", "onTextChanged charSequence= " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s still holds the text from before the edit.
        DebugLog.log("orderlog", "beforeTextChanged charSequence= " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.checkGoodsAccountInput(view.form.goodsNameEdit.getText().toString(), view.form.goodsNameEdit);
        DebugLog.log("orderlog", "afterTextChanged charSequence= " + s.toString());
    }
}
