/*
 * Shows a captcha dialog that cannot be cancelled, centred on screen and nearly as wide as the
 * display. CaptchaDialogBuilder creates the dialog, looks up its views and attaches three
 * listeners that all read the builder's fields: confirm sends the typed text and key, cancel
 * dismisses, and tapping the image queues a refresh job. Call build() first, because setCaptcha
 * writes to the input field that build() binds. setCallback and setCaptcha return the dialog that
 * build() created.
 */
package cn.ixrelin.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.DebugLog;

public class CenteredDialog extends Dialog {

	public CenteredDialog(Context context, int layoutRes) {
		super(context, R.style.AlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.mystyle);
		window.setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The width is the display width minus 100 pixels, so a 1080-pixel display gives a
		// 980-pixel window with a margin on each side.
		window.setLayout(width - 100, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public static class CaptchaDialogBuilder {

		CenteredDialog dialog;
		private TextView okText;
		private TextView cancel_txt;
		Context context;
		private ImageView captchaImage;
		/**
		 * Receives onFirst with the text and key on confirm, and onSecond with two nulls on
		 * cancel.
		 */
		ObjectPairListener callback;
		Bitmap captchaBitmap;
		EditText captchaEdit;
		String captchaKey;
		String requestTag;
		int requestCode;
		int requestType;

		public CaptchaDialogBuilder(Context context) {
			this.context = context;
		}

		private void bindViews() {
			okText = (TextView) dialog.findViewById(R.id.ok_txt);
			cancel_txt = (TextView) dialog.findViewById(R.id.cancle_txt);
			captchaEdit = (EditText) dialog.findViewById(R.id.captche_edt);
			captchaImage = (ImageView) dialog.findViewById(R.id.captche_img);
		}

		private void bindListeners() {
			okText.setOnClickListener(new CaptchaOkListener(this));
			cancel_txt.setOnClickListener(new CaptchaCancelListener(this));
			captchaImage.setOnClickListener(new CaptchaRefreshListener(this));
		}

		public CenteredDialog build() {
			dialog = new CenteredDialog(context, R.layout.dialog_layout_1);
			bindViews();
			bindListeners();
			return dialog;
		}

		/**
		 * Returns the dialog rather than the builder, so it cannot be chained with other setters.
		 * It returns null if build() has not run yet.
		 */
		public CenteredDialog setCallback(ObjectPairListener objectPairListener) {
			callback = objectPairListener;
			return dialog;
		}

		/**
		 * Stores the key that is sent back on confirm and shows the bitmap as the image background
		 * if the views are bound. It also clears any earlier input, so each new captcha starts
		 * with an empty field.
		 */
		public CenteredDialog setCaptcha(String captchaKey, Bitmap captchaBtimap) {
			DebugLog.log("devlog", "picCaptcheKey=" + captchaKey);
			this.captchaKey = captchaKey;
			this.captchaBitmap = captchaBtimap;
			if (captchaImage != null) {
				captchaImage.setBackgroundDrawable(new BitmapDrawable(captchaBtimap));
			}
			captchaEdit.setText("");
			return dialog;
		}

		public void setRequest(String requestTag, int requestType, int requestCode) {
			this.requestTag = requestTag;
			this.requestCode = requestCode;
			this.requestType = requestType;
		}

		public CenteredDialog getDialog() {
			return dialog;
		}
	}
}
