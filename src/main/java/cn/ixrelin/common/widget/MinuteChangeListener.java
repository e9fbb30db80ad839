/*
 * Handles a minute-wheel change by rebuilding only the minute adapter, which moves the highlight
 * to the new position; the day and hour lists stay as they are.
 */
package cn.ixrelin.common.widget;

import cn.ixrelin.common.widget.wheel.widget.OnWheelChangedListener;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

class MinuteChangeListener implements OnWheelChangedListener
{
	final DateTimeDialog.DateTimeDialogBuilder builder;

	MinuteChangeListener(DateTimeDialog.DateTimeDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		builder.setupMinuteWheel(builder.minuteWheel);
	}
}
