/*
 * Builds the title bar directly, sets its texts and listeners, then clicks the left button and the
 * right text. The left listener's intercept return decides whether the bar goes on to close the
 * hosting activity.
 */
package cn.ixrelin.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ixrelin.R;

@RunWith(RobolectricTestRunner.class)
public class CustomTitleBarTest {

	@Test
	public void showsTheTitleAndReportsLeftAndRightClicks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Made with an empty attribute set instead of being inflated from a layout.
		CustomTitleBar bar = new CustomTitleBar(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(bar);
		final List<String> clicks = new ArrayList<String>();
		bar.setTitle("我的订单");
		bar.setRightTitle("筛选");
		bar.setViewClickListener(new CustomTitleBar.OnTitleBarClickListener() {
			@Override
			public boolean intercept(int position) {
				clicks.add("left " + position);
				return false;
			}
		});
		bar.setRightTitleListener(v -> clicks.add("right"));

		bar.findViewById(R.id.custom_title_btn_left).performClick();
		bar.findViewById(R.id.right_txt).performClick();

		assertEquals("我的订单", ((TextView) bar.findViewById(R.id.title_txt)).getText().toString());
		// The order in the list shows the left listener ran before the right one, matching the
		// click order.
		assertEquals("[left 0, right]", clicks.toString());
		// The listener let the left click through, so the screen closes.
		assertTrue(activity.isFinishing());
	}
}
