/*
 * Static helpers for UI and requests: a reusable progress dialog, an encrypted device-info string,
 * media path lookup, URL query building, phone-number checking and Base64 image decoding. Several
 * helpers reach the application context through RootApplication.getInstance() rather than taking a
 * Context.
 */
package cn.ixrelin.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import java.util.HashMap;
import java.util.Iterator;

public class CommonUtils {

	/**
	 * show or dismiss a progress dialog, creating it if needed
	 * 
	 * @param show
	 *            - show the dialog or not
	 * @return the dialog
	 */
	public static ProgressDialog showProgressDialog(final Context c,
			boolean show, String msg, ProgressDialog mDialog) {
		// Callers should keep the returned dialog and pass it back so it is built only once.
		// Passing null every time creates a new dialog on each call, even when the call only
		// dismisses it.
		if (mDialog == null) {
			mDialog = new ProgressDialog(c);
			mDialog.setMessage("加载中");
			mDialog.setCancelable(true);
			mDialog.setIndeterminate(true);
			mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			mDialog.setOnCancelListener(new NoOpCancelListener());
		}
		if (show) {
			// The dialog is shown first and then its content is replaced by the inflated layout.
			// Its text falls back to the default message when msg is empty.
			mDialog.show();
			LinearLayout ll = new LinearLayout(c);

			LayoutInflater inflater = LayoutInflater.from(c);
			View view = inflater.inflate(R.layout.progress_dialog_view, null);
			TextView message = (TextView) view.findViewById(R.id.note_txt);
			if (TextUtils.isEmpty(msg)) {
				message.setText("加载中");
			} else {
				message.setText(msg);
			}

			ll.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setGravity(Gravity.CENTER);
			mDialog.setContentView(ll);

		} else {
			mDialog.dismiss();
		}
		return mDialog;
	}

	/**
	 * DES-encrypted device info query string, or null on failure
	 * 
	 * @return
	 */
	public static String getEncryptedSession() {

		String info = DeviceInfoProvider
				.getInstance(RootApplication.getInstance()).collectDeviceInfo()
				.toQueryString(RootApplication.getInstance());
		// Stays null when DesCipher cannot be built or encryption throws, because the exception is
		// dropped.
		String res = null;
		try {
			DesCipher cipher = new DesCipher();
			res = cipher.encrypt(info);
		} catch (Exception e) {
		}

		return res;
	}

	/**
	 * get real path from content uri
	 * 
	 * @param contentUri
	 * @return
	 */
	public static String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		String result = null;

		cursor = RootApplication.getInstance().getContentResolver().query(
				contentUri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (default order)
		if (cursor == null) {
			return result;
		}
		try {
			// A null cursor or no matching row returns null. A missing data column throws from
			// getColumnIndexOrThrow, and the finally block still closes the cursor.
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				result = cursor.getString(column_index);

			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Append query parameters.
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String appendQueryParams(String url, HashMap params) {
		String realUrl = url;
		if (params != null) {
			StringBuffer sb = null;
			// Keys and values must be Strings, and only values go through Uri.encode. The first
			// pair gets '?' unless url already contains one, and later pairs get '&', so '/p' with
			// {a: '1 2'} gives '/p?a=1%202'. Pair order follows HashMap iteration, and an empty
			// map returns url unchanged.
			for (Iterator it = params.keySet().iterator(); it.hasNext();) {

				String key = (String) it.next();
				String value = (String) params.get(key);
				if (sb == null && !url.contains("?")) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					if (sb == null) {
						sb = new StringBuffer();
					}
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(Uri.encode(value));

			}

			if (sb != null) {
				realUrl = url + sb.toString();
			}
		}

		return realUrl;
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		boolean result = false;
		if(TextUtils.isEmpty(phoneNumber)){
			return result;
		}else{
			// matches() requires the whole string to fit: eleven digits, a leading 1, then one of
			// 3, 4, 5, 7 or 8.
			result = phoneNumber
					.matches("[1][34578]\\d{9}");


		}
		return result;
	}

	public static Bitmap decodeBase64Bitmap(String encodeBitmap) {
		// Stays null when the text is null, is not valid Base64, or holds bytes that BitmapFactory
		// cannot decode into an image.
		Bitmap result = null;
		try {
			byte[] base64 = Base64.decode(encodeBitmap);
			result = BitmapFactory
					.decodeByteArray(base64, 0, base64.length);

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}

}
