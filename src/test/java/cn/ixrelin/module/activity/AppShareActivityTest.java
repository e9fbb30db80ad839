package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.common.business.share.ShareHelper;
import cn.ixrelin.constant.enums.ShareChannel;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShareActivityTest {

	/** Both WeChat rows share through the share stand-in, whose "not shared" reaches the caller with the content. */
	@Test
	public void sharesAndHearsNotShared() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		AppShareActivity share = Robolectric.buildActivity(AppShareActivity.class).setup().get();
		share.findViewById(R.id.item_wechat).performClick();
		share.findViewById(R.id.item_wechat_circle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(share.isFinishing());

		ShareInfo info = new ShareInfo();
		Object[] heard = new Object[2];
		new ShareHelper(share).share(ShareChannel.WX_CIRCLE, info, (success, content) -> {
			heard[0] = success;
			heard[1] = content;
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, heard[0]);
		assertEquals(info, heard[1]);
	}
}
