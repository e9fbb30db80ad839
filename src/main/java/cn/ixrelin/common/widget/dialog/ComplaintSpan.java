/*
 * Clickable span over the complaint phrase in the spinner dialog's message. A tap posts a
 * ValueHolder holding an empty string on the default EventBus and dismisses the dialog. The span
 * is drawn in the check-line colour.
 */
package cn.ixrelin.common.widget.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;
import cn.ixrelin.net.event.ValueHolder;

import de.greenrobot.event.EventBus;

class ComplaintSpan extends ClickableSpan {
	final SpinnerDialogBuilder builder;

	ComplaintSpan(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}


	@Override
	public void onClick(View widget) {
		EventBus.getDefault().post(new ValueHolder(""));
		builder.dialog.dismiss();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds); ds.setColor(builder.context.getResources().getColor(R.color.tasklist_check_line_color));
	}
}
