/*
 * Positive-button click: runs builder.clickListener when one is set, then dismisses
 * builder.dialog, so the callback sees the dialog still open.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class MessageDialogPositiveListener implements View.OnClickListener
{
    final MessageDialog.Builder builder;

    MessageDialogPositiveListener(MessageDialog.Builder builder) {
        this.builder = builder;
    }

    public void onClick(View param) {
        if(builder.clickListener != null){
            builder.clickListener.onClick(param);
        }
        builder.dialog.dismiss();
    }
}
