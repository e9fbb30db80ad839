package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SSShareActivityTest {

	/** Shows the content it is given and shares it to Weibo; the stand-in's "not shared" keeps the page open. */
	@Test
	public void sharesGivenContentAndReportsNotShared() {
		JobRunner.backend();
		ShareInfo info = new ShareInfo();
		info.setTitle("分享优惠");
		info.setShortContent("送你10元券");
		info.setContent("下单立减10元");
		info.setLink("http://share.example/c/1");
		Intent intent = new Intent(JobRunner.context(), SSShareActivity.class)
				.putExtra("SHARE_MEDIA", "SINA").putExtra("ShareContent", info);
		SSShareActivity share = Robolectric.buildActivity(SSShareActivity.class, intent).setup().get();
		assertEquals("送你10元券", ((TextView) share.findViewById(R.id.share_title)).getText().toString());
		assertEquals("下单立减10元", ((TextView) share.findViewById(R.id.share_content)).getText().toString());

		((EditText) share.findViewById(R.id.et_feedback)).setText("快来");
		share.findViewById(R.id.right_txt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The failure toast's text is a blanked literal.
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	/** Opened without a platform (the More screen's share row), the page just closes. */
	@Test
	public void withoutPlatformThePageCloses() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		SSShareActivity share = Robolectric.buildActivity(SSShareActivity.class).setup().get();
		assertTrue(share.isFinishing());
		assertEquals(103, shadowOf(share).getResultCode());
	}
}
