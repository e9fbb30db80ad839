package cn.ixrelin.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {

	@Test
	public void okHandsOnTheChosenPositions() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> chosen = new ArrayList<Integer>();
		WheelDialog.WheelDialogBuilder builder = new WheelDialog.WheelDialogBuilder(activity);
		builder.setHourItems(new ArrayList<String>(Arrays.asList("21点", "22点", "23点")), 2);
		builder.setMinuteItems(new ArrayList<String>(Arrays.asList("00", "30")), 0);
		builder.setListener((hour, minute) -> {
			chosen.add(hour);
			chosen.add(minute);
		});
		WheelDialog dialog = builder.build();
		dialog.show();

		((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(1);
		dialog.findViewById(R.id.ok_btn).performClick();

		assertEquals(Arrays.asList(2, 1), chosen);
		assertFalse(dialog.isShowing());
	}
}
