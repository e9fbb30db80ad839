package cn.ixrelin.module.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShareActivityTest {

	/** Both WeChat rows share through the share stand-in; its "not shared" leaves the page open. */
	@Test
	public void sharesAndHearsNotShared() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		AppShareActivity share = Robolectric.buildActivity(AppShareActivity.class).setup().get();
		share.findViewById(R.id.item_wechat).performClick();
		share.findViewById(R.id.item_wechat_circle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(share.isFinishing());
	}
}
