/*
 * A bottom-anchored, full-width picker for a pickup time, built by DateTimeDialogBuilder with
 * wheels for day, hour and minute. The day list holds today and tomorrow. For today the hour list
 * starts with an immediate-pickup entry followed by hours from computeMinHour on; for tomorrow it
 * covers 0 to 23. The minute list is in 10-minute steps, trimmed for today's earliest hour and
 * reduced to one blank entry for immediate pickup. Each wheel change rebuilds the dependent wheels
 * through the change listeners, and DateConfirmListener maps the positions back to a Date for the
 * DateFormatter.
 */
package cn.ixrelin.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.wheel.widget.OnWheelChangedListener;
import cn.ixrelin.common.widget.wheel.widget.WheelView;
import cn.ixrelin.common.widget.wheel.widget.adapters.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeDialog extends Dialog
{

	public Context context;
	/**
	 * Read by onKeyDown; setCancelable here only updates this field.
	 */
	private boolean cancelable = true;

	public DateTimeDialog(Context context, int layout)
	{
		super(context, R.style.AlertDlgStyle);
		this.setContentView(layout);
		this.context = context;
		this.cancelable = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		this.getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Any back key event is consumed, whatever its repeat count; cancel() runs only while
	 * cancelable is true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (cancelable)
			{
				cancel();
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Matching the parent width and wrapping the height, together with bottom gravity, makes the
	 * dialog a full-width sheet.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
	}

	// 日期的Text格式化
	public interface DateFormatter
	{
		/**
		 * 2个参数，n--0表示立即取件，1表示预约。 date预约时间
		 * 
		 * @param n
		 * @param date
		 * @return
		 */
		public String format(int n, Date date);

	}

	public static class DateTimeDialogBuilder
	{
		/**
		 * Receives either (0, null) for immediate pickup or (1, date) for a booked time.
		 */
		public DateFormatter formatter;

		DateTimeDialog dialog;
		Context context;
		WheelView hourWheel;
		WheelView minuteWheel;
		WheelView dayWheel;
		private Button okButton;
		private Button cancelButton;
		/**
		 * These arrays hold the lists currently shown. DateConfirmListener compares their lengths
		 * with the full counts below to undo the trimming of earlier entries.
		 */
		String[] hourItems = null;
		String[] minuteItems = null;
		String[] dayItems = null;

		/**
		 * DAY_OFFSET and HOUR_OFFSET equal the full day and hour list lengths, and MINUTE_COUNT is
		 * the full number of minute steps.
		 */
		static int DAY_OFFSET = 2;
		static int HOUR_OFFSET = 24;
		static int MINUTE_COUNT = 6;
		/**
		 * Minute step; with six entries it covers 0 to 50.
		 */
		int minuteInterval = 10;

		/**
		 * Hours added to the current hour to get the first bookable hour today.
		 */
		private int startOffset = 2;

		View.OnClickListener cancelListener;

		public DateTimeDialogBuilder(Context context)
		{
			this.context = context;
		}

		/**
		 * The day wheel is set up first because setupHourWheel reads its position, and the hour
		 * wheel comes before the minute wheel for the same reason. Each listener is added after
		 * its wheel's initial position is set.
		 */
		private void bindViews()
		{
			hourWheel = (WheelView) dialog.findViewById(R.id.hour);
			minuteWheel = (WheelView) dialog.findViewById(R.id.minute);
			dayWheel = (WheelView) dialog.findViewById(R.id.day);

			okButton = (Button) dialog.findViewById(R.id.ok_btn);
			cancelButton = (Button) dialog.findViewById(R.id.cancle_btn);
			// 预约监听器
			okButton.setOnClickListener(new DateConfirmListener(this));
			// 取消预约监听器
			cancelButton.setOnClickListener(new DateCancelListener(this));

			OnWheelChangedListener changedListener = new DayChangeListener(this);

			OnWheelChangedListener hChangedListener = new HourChangeListener(this);

			OnWheelChangedListener mChangedListener = new MinuteChangeListener(this);

			setupDayWheel(dayWheel);
			dayWheel.setCurrentItem(0);
			dayWheel.addChangingListener(changedListener);

			setupHourWheel(hourWheel);
			hourWheel.setCurrentItem(0);
			hourWheel.addChangingListener(hChangedListener);

			setupMinuteWheel(minuteWheel);
			minuteWheel.setCurrentItem(0);
			minuteWheel.addChangingListener(mChangedListener);

		}

		public DateTimeDialogBuilder setFormatter(DateFormatter formatter)
		{
			this.formatter = formatter;
			return this;
		}

		/**
		 * Must run before any setup method, since they all read the wheels bound here.
		 */
		public DateTimeDialog create()
		{
			dialog = new DateTimeDialog(this.context, R.layout.date_layout);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			bindViews();
			return dialog;
		}

		/**
		 * 初始化日期滚轮
		 * 
		 * @param dayWheel
		 */
		void setupDayWheel(WheelView dayWheel)
		{
			@SuppressWarnings("unused")
			int cHour = currentHour();
			// Always two entries, so DAY_OFFSET - dayItems.length is 0 and a wheel index is the
			// number of days ahead.
			dayItems = new String[] { "今天", "明天" };
			dayWheel.setViewAdapter(new TextWheelAdapter(context, dayItems, dayWheel.getCurrentItem()));

		}

		/**
		 * At 14:30 this gives 14 + 2 = 16. Past minute 50, e.g. 14:55, it gives 17 because the
		 * last 10-minute slot has begun. From 22:00 on the result is 24 or more and setupHourWheel
		 * adds no hours, leaving only the immediate entry.
		 */
		public int computeMinHour()
		{
			int currentMin = new Date().getMinutes();
			int offset = 0;
			// 已进入本小时的最后一个分钟段时顺延一小时
			if (currentMin > 60 - minuteInterval)
			{
				offset = 1;
			}
			return currentHour() + startOffset + offset;
		}

		void setupHourWheel(WheelView hourWheel)
		{
			int selectedIndex = 0;
			List<String> items = null;
			selectedIndex = 0;
			items = new ArrayList<String>();

			// For today, index 0 is the immediate entry and index 1 is the first real hour;
			// tomorrow lists 0 to 23 from index 0.
			if (dayWheel.getCurrentItem() == 0)
			{
				items.add("立即取件");
				// 当前时间+2小时
				selectedIndex = computeMinHour();
			}
			else
			{
				selectedIndex = 0;
			}
			// 剩余的小时
			for (int i = selectedIndex; i < HOUR_OFFSET; i++)
			{
				// Hours below 10 get a leading zero, e.g. 8 becomes 08点.
				items.add(i < 10 ? "0" + i + "点" : i + "点");
			}

			hourItems = items.toArray(new String[items.size()]);

			// The highlighted entry is the wheel's position at the time of this rebuild.
			hourWheel.setViewAdapter(new TextWheelAdapter(context, hourItems, hourWheel.getCurrentItem()));
		}

		// 分钟滚轮的text修饰
		void setupMinuteWheel(WheelView minuteWheel)
		{

			int selectedIndex = 0;
			List<String> items = null;
			selectedIndex = 0;
			items = new ArrayList<String>();
			// 今天且选择立即取件时不需要分钟的选项
			if ((dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0))
			{
				// 只显示一项
				items.add(" ");
			}
			else
			{

				// Today's earliest hour lists minutes from computeMinuteIndex on; every other hour
				// lists all six steps.
				if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 1)
				{
					selectedIndex = computeMinuteIndex();

				}
				else
				{
					selectedIndex = 0;
				}

				// 剩余的分钟
				for (int i = selectedIndex; i < MINUTE_COUNT; i++)
				{
					int offset = i * minuteInterval;
					// Offsets run 0 to 50 in steps of 10, with 0 shown as 00.
					items.add(offset < 10 ? "0" + offset : offset + "");
				}

			}
			minuteItems = items.toArray(new String[items.size()]);
			minuteWheel.setViewAdapter(new TextWheelAdapter(context, minuteItems, minuteWheel.getCurrentItem()));

		}

		/**
		 * currentIndex is stored in getItem before the superclass builds the view, so
		 * configureTextView, when run for that item, can compare it with the selected index fixed
		 * at construction.
		 */
		private class TextWheelAdapter extends ArrayWheelAdapter
		{
			int currentIndex;
			int selectedIndex = 0;

			public TextWheelAdapter(Context context, String[] items, int selected)
			{
				super(context, items);
				selectedIndex = selected;
				setTextSize(16);
			}

			@Override
			public View getItem(int index, View convertView, ViewGroup parent)
			{
				currentIndex = index;
				return super.getItem(index, convertView, parent);
			}

			@Override
			protected void configureTextView(TextView textView)
			{
				super.configureTextView(textView);
				if (currentIndex == selectedIndex)
				{
					textView.setTextColor(Color.DKGRAY);
				}
				else
				{
					textView.setTextColor(0xff999999);
				}
				textView.setTypeface(Typeface.SANS_SERIF);
			}
		}

		/**
		 * Formats the time as yyyy-MM-dd HH and parses the two hour digits from position 11 on; 09
		 * gives 9.
		 */
		public int currentHour()
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
			return Integer.valueOf((df.format(new Date())).substring(11));
		}

		/**
		 * Rounds the current minute up to the next step: minute 23 gives 2 + 1 = 3 (from 30), and
		 * minute 50 gives 5 (only 50). Minute 51 or later gives 6, which is past the last index,
		 * so 0 is returned.
		 */
		public int computeMinuteIndex()
		{
			int currentMin = new Date().getMinutes();

			int flag = currentMin % minuteInterval == 0 ? 0 : 1;

			DebugLog.log("HUASHAO", "Y=" + flag);
			int offset = currentMin / minuteInterval + flag;
			DebugLog.log("HUASHAO", "Y=" + flag + "startminu= " + offset);

			if (offset < 60 / minuteInterval)
			{
				return offset;
			}
			else
			{
				return 0;
			}
		}
	}
}
