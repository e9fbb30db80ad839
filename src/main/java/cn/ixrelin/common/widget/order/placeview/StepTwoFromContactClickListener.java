/*
 * Opens the system contact picker to choose the sender.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 从通讯录选寄件人，结果由主页面以 ContactPickEvent 发回
 */
class StepTwoFromContactClickListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoFromContactClickListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Request code 0 marks the sender pick, while StepTwoToContactClickListener uses 1, so the
        // result handler tells the two apart. The cast requires the view's context to be an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) view.context).startActivityForResult(intent, 0);
    }
}
