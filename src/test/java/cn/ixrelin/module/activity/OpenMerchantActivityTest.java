/*
 * Walks the merchant sign-up flow: the protocol page, then the form whose city, business and
 * platform spinners load from the backend. It covers a submit refused for lacking the ID photo, a
 * gallery pick answered with a generated PNG, and the final submit that opens
 * SettingMerchantActivity. The private pick helper always taps and skips index 0, unlike the
 * invoice tests' version.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenMerchantActivityTest {

	/**
	 * Protocol page, then the form: three spinners loaded from the stand-in, a refused submit
	 * without the ID photo, the photo picked and uploaded, and the accepted submit.
	 */
	@Test
	public void protocolFormUploadAndSubmit() throws Exception {
		JobRunner.login("13900001403");
		// Logging in first gives the flow a stored user, whose id is checked at the end.
		OpenMerchantActivity open = Robolectric.buildActivity(OpenMerchantActivity.class).setup().get();
		// The protocol's OK reply is read through a blanked literal, so the page shows its retry view.
		JobRunner.waitFor(() -> open.findViewById(R.id.fullscreen_failloading).getVisibility() == View.VISIBLE);
		// next_btn moves from the protocol page to the form; idling lets that switch finish before
		// the spinners are used.
		open.findViewById(R.id.next_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		pick(open, R.id.city_spinner, "北京");
		pick(open, R.id.businesstype_spinner, "鲜花");
		pick(open, R.id.platformtype_spinner, "网店");
		// Choosing the online-shop platform reveals the site URL field that is filled below.
		assertEquals(View.VISIBLE, open.findViewById(R.id.merchant_siteurl_layout).getVisibility());
		type(open, R.id.merchant_address, "朝阳路1号");
		type(open, R.id.merchant_name, "花语");
		type(open, R.id.merchant_linkman, "李四");
		type(open, R.id.merchant_tel, "13900001403");
		type(open, R.id.merchant_daycount, "30");
		type(open, R.id.merchant_price, "80");
		type(open, R.id.merchant_siteurl, "huayu.example");
		open.findViewById(R.id.next_btn).performClick();
		// With every text field filled but no photo, the refusal toast is shown without any wait.
		assertEquals("请上传身份证照片", JobRunner.toastText());

		open.findViewById(R.id.post_img).performClick();
		// tv_pic, the picture option in the chooser dialog, starts an ACTION_PICK request for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
		Intent pick = shadowOf(open).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// An 8×8 PNG is written to the app's files directory, and its file Uri is returned as the
		// pick result's data.
		File photo = new File(open.getFilesDir(), "idcard.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(open).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ImageView identity = open.findViewById(R.id.imgIdentity);
		// The photo is ready once the ID image view has a drawable.
		JobRunner.waitFor(() -> identity.getDrawable() != null);

		open.findViewById(R.id.next_btn).performClick();
		// The accepted submit finishes the screen and starts the settings screen.
		JobRunner.waitFor(open::isFinishing);
		Intent settings = shadowOf(open).getNextStartedActivity();
		assertEquals(SettingMerchantActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(33, settings.getIntExtra("refer", 0));
		assertEquals(2, AppDataDao.getInstance(JobRunner.context()).getUserInfo().getUserId().intValue());
	}

	/** Taps the spinner as a user does, waits for its items from the stand-in and selects one. */
	private static void pick(Activity activity, int id, String label) throws InterruptedException {
		Spinner spinner = activity.findViewById(id);
		// Both events share one timestamp, forming a tap with no delay between down and up.
		long now = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// The wait needs more than one entry, because the entries arrive from the backend after
		// the tap.
		JobRunner.waitFor(() -> spinner.getAdapter().getCount() > 1);
		// The loop starts at 1, so an entry at position 0 is never matched; with duplicate labels
		// the last match wins.
		for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
			if (label.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
			}
		}
		// Idling runs the selection listeners, such as the one that shows the site URL field,
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(label, spinner.getSelectedItem());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

}
