/*
 * Handles a day-wheel change by rebuilding the hour list for the new day, moving the hour wheel to
 * a default position and then rebuilding the minute list, which depends on both.
 */
package cn.ixrelin.common.widget;

import cn.ixrelin.common.widget.wheel.widget.OnWheelChangedListener;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

class DayChangeListener implements OnWheelChangedListener
{
	final DateTimeDialog.DateTimeDialogBuilder builder;

	DayChangeListener(DateTimeDialog.DateTimeDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// 日期滚轮变化的时候影响小时滚轮的变化
		builder.setupDayWheel(builder.dayWheel);
		builder.setupHourWheel(builder.hourWheel);
		// flag equals the day index, since DAY_OFFSET matches the two-item day list. For tomorrow,
		// index 8 is 08点 in its 0 to 23 list.
		int flag = DateTimeDialog.DateTimeDialogBuilder.DAY_OFFSET - builder.dayItems.length
				+ builder.dayWheel.getCurrentItem();
		if (flag == 0)
		{
			// 取当前时间，滚轮默认设置为立即取件
			builder.hourWheel.setCurrentItem(0);
		}
		else
		{
			// 取明天时间8点，默认选择
			builder.hourWheel.setCurrentItem(8);
		}
		builder.setupMinuteWheel(builder.minuteWheel);
	}
}
