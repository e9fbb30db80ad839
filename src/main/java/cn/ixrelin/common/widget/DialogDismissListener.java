/*
 * Dismisses the builder's dialog and drops the builder's reference to it, so builder.dialog is
 * null after a click.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final BottomDialog.BonusDialogBuilder builder;

    DialogDismissListener(BottomDialog.BonusDialogBuilder builder) {
        this.builder = builder;
    }

    public void onClick(View param) {
        this.builder.dialog.dismiss();
        builder.dialog = null;
    }
}
