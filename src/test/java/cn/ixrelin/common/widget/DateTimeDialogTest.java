/*
 * Opens the date-time dialog, turns its day wheel and presses OK. The formatter serves as a probe,
 * recording the number and Date the dialog hands on at that moment.
 */
package cn.ixrelin.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class DateTimeDialogTest {

	@Test
	public void tomorrowAtEightIsHandedOnAsABooking() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> chosen = new ArrayList<Object>();
		DateTimeDialog dialog = new DateTimeDialog.DateTimeDialogBuilder(activity)
				.setFormatter((n, date) -> {
					chosen.add(n);
					chosen.add(date);
					return "";
				})
				.create();
		dialog.show();

		// Choosing 明天 moves the hour wheel to 08点 and the minutes to 00.
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(1);
		dialog.findViewById(R.id.ok_btn).performClick();

		// Expected time: now plus one day at 08:00:00.000, so a run at 14:20 on the 5th expects
		// 08:00 on the 6th.
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DAY_OF_MONTH, 1);
		expected.set(Calendar.HOUR_OF_DAY, 8);
		expected.set(Calendar.MINUTE, 0);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		// The first recorded argument is 1.
		assertEquals(1, chosen.get(0));
		assertEquals(expected.getTime(), (Date) chosen.get(1));
		// OK also closes the dialog.
		assertFalse(dialog.isShowing());
	}
}
