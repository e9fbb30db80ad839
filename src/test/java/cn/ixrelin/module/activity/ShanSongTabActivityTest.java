/*
 * Covers two paths through the main tab activity once step one is open. A content provider
 * registered under the contacts authority answers every query with one row, so picking a receiver
 * from contacts fills step two's name and phone fields. A payment result passed to
 * onActivityResult must show the cancel toast. The second test checks that Back opens a confirm
 * dialog instead of leaving, and that confirming finishes both the main activity and another open
 * screen.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ixrelin.R;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class ShanSongTabActivityTest {

	/** Android's contacts holding one person with one number. */
	public static class OneContact extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER, Phone.NUMBER, Phone.TYPE});
			// The number is stored with dashes, and the assertion below expects them stripped in
			// the phone field.
			rows.addRow(new Object[] {"钱七", "1", "139-0000-0751", Phone.TYPE_MOBILE});
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picked contact reaches step two's receiver boxes; a pay result reaches the task fragment. */
	@Test
	public void pickedContactReachesTheOrderingStepAndAPayResultTheTaskFragment() throws Exception {
		Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		View two = main.findViewById(R.id.steptwo_layout);

		two.findViewById(R.id.to_name_tel).performClick();
		// The started intent is answered as if the picker returned contact id 8; the id does not
		// matter, since the provider ignores the URI.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
		assertEquals("钱七", TaskPlaceFragmentTest.text(two, R.id.shou_name_edit));
		assertEquals("13900000751", TaskPlaceFragmentTest.text(two, R.id.shou_phone_edit));

		// As the payment app's result comes back (whatever the request code).
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		waitForToast("用户取消了支付");
	}

	/** Back asks first; "是" finishes the main frame and the other screens. */
	@Test
	public void backAsksBeforeLeavingAndLeavingFinishesTheOtherScreens() throws Exception {
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		// A second activity in the same process lets the test see that confirming exit finishes
		// screens other than the main one.
		LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否要退出应用？", ((TextView) ask.findViewById(R.id.message_txt)).getText().toString());
		assertFalse(main.isFinishing());
		ask.findViewById(R.id.ok_btn).performClick();
		assertTrue(main.isFinishing() && other.isFinishing());
	}
}
