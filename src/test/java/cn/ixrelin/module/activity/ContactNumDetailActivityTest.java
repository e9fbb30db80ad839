/*
 * Checks the contact pick on step two. Tapping the sender's name field starts an ACTION_PICK, and
 * the returned contact URI opens a screen listing that contact's numbers. Choosing one fills step
 * two's name and phone, with a small ContentProvider supplying the data.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.ixrelin.R;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class ContactNumDetailActivityTest {

	/** Android's contacts holding one person with a mobile and a work number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets the same columns. Rows are added only when the first selection
			// argument is "7", so any other contact id gets an empty cursor.
			MatrixCursor rows = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME,
					Phone.HAS_PHONE_NUMBER, Phone.NUMBER, Phone.TYPE, "photo_id"});
			if ("7".equals(args[0])) {
				// The mobile is stored as "+86 138 0000 1111", and step two is expected to show
				// "13800001111", so the country code and spaces are dropped on the way.
				rows.addRow(new Object[] {7, "赵六", "1", "+86 138 0000 1111", Phone.TYPE_MOBILE, 0});
				rows.addRow(new Object[] {7, "赵六", "1", "010-62000000", Phone.TYPE_WORK, 0});
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			// Only query returns data; the other operations return null or 0.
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

	@Test
	public void listsTheContactsNumbersAndStepTwoTakesTheChosenOne() throws Exception {
		// Registering under ContactsContract.AUTHORITY sends the app's contacts queries to the
		// provider above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		View two = main.findViewById(R.id.steptwo_layout);

		two.findViewById(R.id.from_name_tel).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returning the contact URI that ends in 7 is what makes the provider give its two rows.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

		ContactNumDetailActivity numbers = Robolectric.buildActivity(ContactNumDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("赵六", ((android.widget.TextView) numbers.findViewById(R.id.contact_name)).getText().toString());
		ListView list = (ListView) numbers.findViewById(R.id.contact_num_list);
		// Two rows: the mobile number and the work number.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);

		assertEquals("赵六", TaskPlaceFragmentTest.text(two, R.id.ji_name_edit));
		assertEquals("13800001111", TaskPlaceFragmentTest.text(two, R.id.ji_phone_edit));
	}
}
