package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	/** Typed feedback is posted; the stand-in's OK closes the screen with the thanks. */
	@Test
	public void typedFeedbackIsPosted() throws Exception {
		JobRunner.backend();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("  取件太慢了 ");
		feedback.findViewById(R.id.next_btn).performClick();

		for (int i = 0; i < 150 && !feedback.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.feedback_success), JobRunner.toastText());
	}

	/** Blank feedback is refused on the screen and nothing is sent. */
	@Test
	public void blankFeedbackIsRefused() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
		feedback.findViewById(R.id.next_btn).performClick();

		assertEquals(feedback.getString(R.string.feedback_empty), JobRunner.toastText());
		assertFalse(feedback.isFinishing());
	}

}
