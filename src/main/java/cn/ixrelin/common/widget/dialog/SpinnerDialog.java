/*
 * Builds a centred dialog that can show a title, a message with an optional clickable complaint
 * phrase, and a spinner of reasons with a free-text field. It also shows an underlined cancel-rule
 * link and ok and cancel buttons. SpinnerDialogBuilder collects settings through chained setters,
 * then build() creates the dialog, binds views and listeners, and fills the views from the stored
 * settings, so every setter must be called before build(). The listener classes read the builder's
 * package-private fields: ok sends selectedIndex and the reason text, cancel reports nulls, and a
 * spinner selection updates selectedIndex.
 */
package cn.ixrelin.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.listener.AdapterItemClickListener;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.ClickControlledSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDialog extends Dialog {

	public SpinnerDialog(Context context, int layoutRes) {
		super(context, R.style.AlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The later setWindowAnimations call with mystyle overrides this one.
		this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Runs on every show: the width is the display width minus 50 pixels, so a 720-pixel
		// display gives 670.
		this.getWindow().setLayout(width - 50, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public static class SpinnerDialogBuilder implements View.OnClickListener {

		SpinnerDialog dialog;
		TextView titleText;
		TextView ruleText;
		Button okButton;
		Button cancelButton;
		private String content;
		private String okLabel;
		private String cancelLabel;
		Context context;
		ObjectPairListener callback;
		AdapterItemClickListener spinnerCallback;
		/**
		 * Spinner entries. When the list is null or empty the spinner row is hidden; selecting the
		 * last entry reveals the reason field.
		 */
		ArrayList items;
		ClickControlledSpinner spinner;
		LinearLayout cancelLayout;
		LinearLayout spinnerLayout;
		EditText reasonEdit;
		private boolean showCancel;

		/**
		 * Position last chosen in the spinner, sent to the callback on confirm. It stays 0 until a
		 * selection event sets it.
		 */
		int selectedIndex;
		TextView contentText;
		TextView contentTitleText;
		private String title;

		public SpinnerDialogBuilder(Context context) {
			this.context = context;
		}

		private static ArrayAdapter createAdapter(Context context, List items) {
			// The same list is both the adapter's backing data and the label source for
			// SpinnerAdapter's drop-down rows.
			return new SpinnerAdapter(context, R.layout.spinner_checked_text, items, items);
		}

		private void bindViews() {
			spinnerLayout = (LinearLayout) dialog.findViewById(R.id.spinner_layout);

			reasonEdit = (EditText) dialog.findViewById(R.id.reason_edt);
			contentTitleText = (TextView) dialog.findViewById(R.id.title_txt);
			contentText = (TextView) dialog.findViewById(R.id.content_txt);
			cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancel_layout);// 取消原因
			titleText = (TextView) dialog.findViewById(R.id.titile_txt);
			// bindViews reads showCancel once, so setShowCancel must run before build(). When it
			// is true, the cancel-reason block is shown and the header text is replaced.
			if (showCancel) {
				cancelLayout.setVisibility(View.VISIBLE);
				titleText.setText("取消提示");
			} else {
				cancelLayout.setVisibility(View.GONE);
			}
			ruleText = (TextView) dialog.findViewById(R.id.text_cancel_rule);// 取消规则
			// setFlags replaces every paint flag, which is why anti-aliasing is switched back on
			// in the next step.
			ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			ruleText.getPaint().setAntiAlias(true);// 抗锯齿
			okButton = (Button) dialog.findViewById(R.id.ok_btn);
			cancelButton = (Button) dialog.findViewById(R.id.cancle_btn);
			spinner = (ClickControlledSpinner) dialog.findViewById(R.id.spinner);
			okButton.setOnClickListener(new SpinnerOkListener(this));
			cancelButton.setOnClickListener(new SpinnerCancelListener(this));
			ruleText.setOnClickListener(new CancelRuleClickListener(this));
		}

		private void bindData() {

			if (!StringUtils.isBlank(title)) {
				contentTitleText.setVisibility(View.VISIBLE);
				contentTitleText.setText(title);
			} else {
				contentTitleText.setVisibility(View.GONE);
			}
			if (!StringUtils.isBlank(content)) {
				// Only the first occurrence of the marker phrase becomes clickable. If the phrase
				// starts at index 6, the span covers 6 to 11, since the phrase is five characters
				// long. LinkMovementMethod is needed for the span to receive taps.
				if (content.contains("投诉闪送员")) {
					int start = content.indexOf("投诉闪送员");
					int end = start + "投诉闪送员".length();
					SpannableString sb = new SpannableString(content);
					ClickableSpan clickSpan = new ComplaintSpan(this);
					sb.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentText.setText(sb);
					contentText.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					contentText.setText(content);
				}
				contentText.setVisibility(View.VISIBLE);
			} else {
				contentText.setVisibility(View.GONE);
			}
			// Labels are replaced only when they are not blank, so otherwise the buttons keep the
			// layout's default text.
			if (!StringUtils.isBlank(cancelLabel)) {
				cancelButton.setText(cancelLabel);
			}
			if (!StringUtils.isBlank(okLabel)) {
				okButton.setText(okLabel);
			}
			// The spinner listeners are attached only when there are items, so selection handling
			// never runs on an empty list.
			if (items != null && items.size() > 0) {
				ArrayAdapter adapter = createAdapter(context, items);
				spinner.setAdapter(adapter);
				spinner.setOnClickMyListener(new SpinnerClickListener(this));
				spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
				spinnerLayout.setVisibility(View.VISIBLE);
			} else {
				spinnerLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Each setter only stores its value and returns the builder for chaining; nothing reaches
		 * the views until build().
		 */
		public SpinnerDialogBuilder setCallback(ObjectPairListener objectPairListener) {
			callback = objectPairListener;
			return this;
		}

		public SpinnerDialogBuilder setSpinnerCallback(AdapterItemClickListener listener) {
			spinnerCallback = listener;
			return this;
		}

		public SpinnerDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public SpinnerDialogBuilder setButtons(String okStr, String cancelStr) {
			okLabel = okStr;
			cancelLabel = cancelStr;
			return this;
		}

		public SpinnerDialogBuilder setItems(ArrayList arrayList) {
			items = arrayList;
			return this;
		}

		public SpinnerDialogBuilder setShowCancel(boolean showCancel) {
			this.showCancel = showCancel;
			return this;
		}

		public SpinnerDialog build() {
			dialog = new SpinnerDialog(context, R.layout.layout_dialog_style3);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			bindViews();
			bindData();
			return dialog;
		}

		public void onClick(View v) {

		}

		public SpinnerDialogBuilder setContent(String content) {
			this.content = content;
			return this;
		}

		/**
		 * Returns null until build() has been called.
		 */
		public SpinnerDialog getDialog() {
			return dialog;
		}
	}

}
