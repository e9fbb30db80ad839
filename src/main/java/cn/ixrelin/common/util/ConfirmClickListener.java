/*
 * Click handler for a dialog's confirm control: reports onFirst(null, null) to the optional
 * listener, then always dismisses the dialog, which therefore must not be null.
 */
package cn.ixrelin.common.util;

import android.app.Dialog;
import android.view.View;

import cn.ixrelin.common.listener.ObjectPairListener;

final class ConfirmClickListener implements View.OnClickListener{
    final ObjectPairListener listener;
    final Dialog dialog;

    ConfirmClickListener(ObjectPairListener listener,Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onFirst(null,null);
        }
        dialog.dismiss();
    }
}
