/*
 * Closes the builder's dialog and then passes the click to builder.clickListener, so the callback
 * runs after dismissal.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class DialogDismissAndClickListener implements View.OnClickListener
{
    final BottomDialog.BonusDialogBuilder builder;

    DialogDismissAndClickListener(BottomDialog.BonusDialogBuilder builder) {
        this.builder = builder;
    }

    public void onClick(View param) {
        builder.dialog.dismiss();
        builder.clickListener.onClick(param);

    }
}
