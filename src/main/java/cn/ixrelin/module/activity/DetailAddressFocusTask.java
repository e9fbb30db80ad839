/*
 * TimerTask that, when the timer fires, asks the InputMethodManager to show the soft keyboard for
 * the activity's addressEdit field.
 */
package cn.ixrelin.module.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class DetailAddressFocusTask extends TimerTask {

    final DetailAddressActivity activity;

    DetailAddressFocusTask(DetailAddressActivity detailAddressActivity) {
        this.activity = detailAddressActivity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.addressEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.addressEdit, 0);
    }
}
