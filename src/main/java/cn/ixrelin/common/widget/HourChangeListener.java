/*
 * Handles an hour-wheel change by rebuilding the hour adapter, which moves the highlight to the
 * new position, and then the minute list, whose range depends on whether the immediate entry or
 * the earliest hour is chosen.
 */
package cn.ixrelin.common.widget;

import cn.ixrelin.common.widget.wheel.widget.OnWheelChangedListener;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

class HourChangeListener implements OnWheelChangedListener
{
	final DateTimeDialog.DateTimeDialogBuilder builder;

	HourChangeListener(DateTimeDialog.DateTimeDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		builder.setupHourWheel(builder.hourWheel);
		builder.setupMinuteWheel(builder.minuteWheel);
	}
}
