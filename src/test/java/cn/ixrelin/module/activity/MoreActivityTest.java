package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** The address, share and notice rows open their screens; the notice list opens on its first type. */
	@Test
	public void rowsOpenTheirScreens() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

		more.findViewById(R.id.item_commonaddr).performClick();
		assertEquals(ComAddrActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.item_sharefriends).performClick();
		assertEquals(SSShareActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.item_notify).performClick();
		Intent notices = shadowOf(more).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), notices.getComponent().getClassName());
		assertEquals(0, notices.getIntExtra("key_type", -1));
	}
}
