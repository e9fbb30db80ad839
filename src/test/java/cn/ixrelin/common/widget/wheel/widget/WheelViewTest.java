/*
 * Loads the wheel dialog layout, gives its hour wheel three labels and drags it up by about one
 * item. It checks that the changing listener reports 0 to 1 and that the wheel settles on index 1.
 */
package cn.ixrelin.common.widget.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.wheel.widget.adapters.ArrayWheelAdapter;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void draggingUpOneItemReportsTheNextValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.wheel_dialog_layout);
		WheelView wheel = (WheelView) activity.findViewById(R.id.hour);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] { "08点", "09点", "10点" }));
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + "->" + newValue));
		// Layout has to run before getHeight returns the real size.
		shadowOf(Looper.getMainLooper()).idle();

		// Five items show, so one item is a fifth of the height.
		int item = wheel.getHeight() / 5;
		float middle = wheel.getHeight() / 2f;
		// The drag starts mid-wheel, passes half an item up and ends 1.6 items up; a 500 px wheel
		// has 100 px items, so it goes through 250, 200 and 90.
		JobRunner.drag(wheel, middle, middle - item / 2f, middle - item * 1.6f);

		// Only one change is logged, from index 0 to index 1.
		assertEquals("[0->1]", changes.toString());
		assertEquals(1, wheel.getCurrentItem());
	}
}
