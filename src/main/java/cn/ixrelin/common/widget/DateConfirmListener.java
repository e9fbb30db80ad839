/*
 * Confirm-button click for the date-time dialog: turns the three wheel positions into a result for
 * builder.formatter, then dismisses the dialog.
 */
package cn.ixrelin.common.widget;

import android.view.View;

import cn.ixrelin.common.util.DateUtil;

import java.util.Date;

class DateConfirmListener implements View.OnClickListener
{
	final DateTimeDialog.DateTimeDialogBuilder builder;

	DateConfirmListener(DateTimeDialog.DateTimeDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public void onClick(View param)
	{
		// Today with the first hour entry means immediate pickup, so format(0, null) is called.
		// The formatter must be set before clicking.
		if (builder.dayWheel.getCurrentItem() == 0 && builder.hourWheel.getCurrentItem() == 0)
		{
			builder.formatter.format(0, null);
		}
		else
		{
			// Each wheel list drops past entries, so each index is shifted back by the number of
			// entries dropped. Today at 14:30 the hour list is the pickup entry plus 16 to 23,
			// nine items, so index 1 gives 1 + 24 - 9 = 16. A minute list starting at 30 has three
			// items, so index 0 gives 0 * 10 + (6 - 3) * 10 = 30.
			Date date = new Date();
			date = DateUtil.truncate(date);
			date = DateUtil.addDays(date, builder.dayWheel.getCurrentItem() + DateTimeDialog.DateTimeDialogBuilder.DAY_OFFSET
					- builder.dayItems.length);
			date = DateUtil.setHour(date, builder.hourWheel.getCurrentItem() + DateTimeDialog.DateTimeDialogBuilder.HOUR_OFFSET
					- builder.hourItems.length);
			date = DateUtil.setMinute(
					date,
					builder.minuteWheel.getCurrentItem() * builder.minuteInterval + (DateTimeDialog.DateTimeDialogBuilder.MINUTE_COUNT - builder.minuteItems.length) * builder.minuteInterval);
			builder.formatter.format(1, date);
		}
		builder.dialog.dismiss();
	}
}
