/*
 * Opens the system contact picker to choose the recipient.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 从通讯录选收件人，结果由主页面以 ContactPickEvent 发回
 */
class StepTwoToContactClickListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoToContactClickListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Request code 1 marks the recipient pick, while the sender listener uses 0, so the result
        // handler tells them apart. The cast requires the view's context to be an Activity.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) view.context).startActivityForResult(intent, 1);
    }
}
