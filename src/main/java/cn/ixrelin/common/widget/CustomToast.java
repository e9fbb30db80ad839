/*
 * Shows a short message either through a platform Toast or, for types 1 and 2, as a view added to
 * a WindowManager and removed after a delay. make builds the type 0 variant, whose show simply
 * calls Toast.show. For types 1 and 2 the constructor sets up the toast_long layout and a
 * main-looper handler whose messages call dismiss. show then schedules message 1 to end the
 * display.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DebugLog;

public class CustomToast
{

	private static CustomToast instance;

	private View view = null;
	private TextView messageView;
	private Button loginButton;
	private ImageView iconView;
	private ImageView cancelView;
	private ProgressBar progressBar;
	private int duration;
	private int type;
	private Toast toast;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	/**
	 * type picks the layout: 1 and 2 use toast_long, any other value uses the Toast-backed toast
	 * layout. Types 1 and 2 differ in icon visibility, the end image and the handler class.
	 */
	private CustomToast(Context context, int type)
	{
		this.type = type;
		if (type == 1)
		{
			view = LayoutInflater.from(context).inflate(R.layout.toast_long, null);
			messageView = (TextView) view.findViewById(R.id.toastShow);
			loginButton = (Button) view.findViewById(R.id.toastlogin);
			iconView = (ImageView) view.findViewById(R.id.toasticon);
			cancelView = (ImageView) view.findViewById(R.id.toastcancel);
			// Only type 1 makes the end icon clickable; ToastCloseListener drops the pending
			// delayed message before dismissing.
			cancelView.setOnClickListener(new ToastCloseListener(this));
			handler = new ToastDismissHandler(this, context.getMainLooper());
		}
		else if (type == 	2)
		{
			view = LayoutInflater.from(context).inflate(R.layout.toast_long, null);
			messageView = (TextView) view.findViewById(R.id.toastShow);
			iconView = (ImageView) view.findViewById(R.id.toasticon);
			iconView.setVisibility(View.GONE);
			cancelView = (ImageView) view.findViewById(R.id.toastcancel);
			cancelView.setImageResource(R.drawable.arrow_circle_right);
			handler = new ToastHideHandler(this, context.getMainLooper());
		}

		else
		{
			view = LayoutInflater.from(context).inflate(R.layout.toast, null);
			messageView = (TextView) view.findViewById(R.id.toastShow);
			progressBar = (ProgressBar) view.findViewById(R.id.toastProgressBar);
			toast = new Toast(context);
			toast.getGravity();
			// The toast is offset by half the display height; for a display 1920 pixels high, y is
			// 960.
			int y = context.getResources().getDisplayMetrics().heightPixels
					/ 2;
			DebugLog.log("huashao", "y=" + y);
			toast.setGravity(55, 0, y);

			toast.setView(view);
		}

	}

	/**
	 * duration goes straight to Toast.setDuration, so it takes the Toast length constants.
	 */
	public static CustomToast make(Context context, String message, int duration)
	{
		CustomToast toast = new CustomToast(context, 0);
		toast.messageView.setText(message);
		toast.toast.setDuration(duration);

		return toast;
	}

	/**
	 * Main-looper handler for types 1 and 2; it stays null for type 0.
	 */
	Handler handler = null;

	/**
	 * Does nothing unless windowManager is set. After removing the view it clears both fields, so
	 * a second call, from the close click or the delayed message, is a no-op. Errors from
	 * removeView are swallowed.
	 */
	public synchronized void dismiss()
	{
		try
		{
			if (windowManager != null)
			{

				windowManager.removeView(view);
				windowManager = null;
				view = null;
			}
		}
		catch (Exception e)
		{

		}
	}

	public void show()
	{

		if (type == 1 || type == 2)
		{

			try
			{
				// Type 2 is shown only while the static instance is set.
				if (type == 2 && instance == null)
				{
					return;
				}
				windowManager
						.addView(view, layoutParams);
			}
			catch (Exception e)
			{

			}
			// A duration of 0 maps to a 1000 ms delay and 1 maps to 3000 ms. Any other
			// non-negative value is taken as milliseconds. A negative value schedules nothing, so
			// the view stays until dismiss is called.
			if (duration >= 0)
			{
				switch (duration)
				{
					case 0:
					{
						handler.sendEmptyMessageDelayed(1, 1000);
						break;
					}
					case 1:
					{
						handler.sendEmptyMessageDelayed(1, 3000);
						break;
					}
					default:
					{
						handler.sendEmptyMessageDelayed(1, duration);
						break;
					}
				}

			}
			return;
		}
		toast.show();
	}
}
