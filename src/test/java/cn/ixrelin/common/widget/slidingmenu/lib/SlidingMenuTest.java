/*
 * Uses a minimal BaseSlidingActivity subclass, with a loading view as content and the bonus layout
 * behind it. It checks that toggle opens the menu and shifts the content right, and that a back
 * key-up closes it. The content's position is read on screen after animations have run.
 */
package cn.ixrelin.common.widget.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.ixrelin.R;
import cn.ixrelin.module.activity.base.BaseSlidingActivity;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/**
	 * Public and static so Robolectric can create it; the base constructor gets the app name
	 * string id.
	 */
	public static class MenuActivity extends BaseSlidingActivity {
		public MenuActivity() {
			super(R.string.app_name);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading_view);
			// The behind layout supplies bonus_txt, which is checked once the menu opens.
			setBehindContentView(R.layout.bonus_layout);
		}
	}

	/**
	 * Idles the main looper for a second so any slide finishes, then returns the content's x on
	 * screen; 0 means closed.
	 */
	private static int contentLeft(View content) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int[] location = new int[2];
		content.getLocationOnScreen(location);
		return location[0];
	}

	@Test
	public void toggleOpensTheMenuOverTheContentAndBackClosesIt() {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View content = activity.findViewById(android.R.id.content);
		SlidingMenu menu = activity.getSlidingMenu();
		assertEquals(0, contentLeft(content));

		activity.toggle();
		assertTrue(menu.isMenuShowing());
		assertTrue(contentLeft(content) > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bonus_txt).getVisibility());

		// onKeyUp is called directly with a back key event, and the open menu closes.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isMenuShowing());
		assertEquals(0, contentLeft(content));
	}
}
