/*
 * Drives the captcha dialog through its builder. The helper shows it, installs a callback that
 * logs OK and cancel with their arguments, and loads a key with a blank bitmap. One test types a
 * code and presses both buttons; the other taps the image and polls the backend until it has
 * issued a picture captcha for the phone.
 */
package cn.ixrelin.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.ixrelin.R;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogTest {

	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each call uses a new activity; the callback and captcha are applied after show, once the
	 * dialog exists.
	 */
	private CenteredDialog.CaptchaDialogBuilder showCaptcha() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CenteredDialog.CaptchaDialogBuilder builder = new CenteredDialog.CaptchaDialogBuilder(activity);
		builder.build().show();
		builder.setCallback(new ObjectPairListener() {
			@Override
			public void onFirst(Object key, Object value) {
				// onFirst is the OK path: it gets the typed code first and then the key.
				calls.add("ok " + key + " " + value);
			}

			@Override
			public void onSecond(Object key, Object value) {
				// Cancel passes null for both values.
				calls.add("cancel " + key + " " + value);
			}
		});
		// A blank 40 by 20 bitmap fills the image; its pixels are never checked.
		builder.setCaptcha("key-1", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		return builder;
	}

	@Test
	public void okHandsTheTypedCodeWithItsKeyAndCancelCloses() {
		CenteredDialog.CaptchaDialogBuilder builder = showCaptcha();
		CenteredDialog dialog = builder.getDialog();

		((EditText) dialog.findViewById(R.id.captche_edt)).setText("4821");
		dialog.findViewById(R.id.ok_txt).performClick();
		dialog.findViewById(R.id.cancle_txt).performClick();

		// The buttons were pressed in order, so the OK entry (code 4821, key-1) comes before the
		// cancel entry.
		assertEquals("[ok 4821 key-1, cancel null null]", calls.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tappingThePictureAsksTheBackendForANewCaptcha() throws Exception {
		BackendServer backend = JobRunner.backend();
		CenteredDialog.CaptchaDialogBuilder builder = showCaptcha();
		// Gives the dialog the phone number the refresh request is made for, plus two more request
		// values.
		builder.setRequest("13800000001", 0, 7);

		builder.getDialog().findViewById(R.id.captche_img).performClick();

		// The request finishes off the test thread, so the loop polls every 50 ms for up to 15
		// seconds; the assertion after it fails on timeout.
		long end = System.currentTimeMillis() + 15000;
		while (backend.picCaptchaCode("13800000001") == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertNotNull(backend.picCaptchaCode("13800000001"));
	}
}
