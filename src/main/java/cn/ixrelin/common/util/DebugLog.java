/*
 * Routes debug messages to logcat when ServerConfig.isDebug is set, and in test builds also to an
 * on-screen overlay. DebugLogView is a lazily created singleton whose first creation inflates a
 * layout and adds it as a system-alert window; later log calls only append text to it. Two toggle
 * buttons on the overlay collapse it to the toggle's size and switch its background between
 * transparent and white.
 */
package cn.ixrelin.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.config.ServerConfig;

import java.io.File;
import java.text.SimpleDateFormat;

public class DebugLog {

	public static File logFile = null;

	public static String logPath = null;

	public final static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

	/**
	 * 输出app的debug log
	 */
	public static void log(String tag, Object msg) {

		if (ServerConfig.isDebug) {

			// String.valueOf lets msg be null or any object without a null check.
			Log.d(tag, String.valueOf(msg));

			if (ServerConfig.isTest) {
				// The first call here creates the overlay window, so it appears only once a
				// message is logged in a test build.
				DebugLogView.getInstance(RootApplication.getInstance()).append(tag + ":" + msg);
			}
		}
	}

	public static class DebugLogView implements ToggleButton.OnCheckedChangeListener {
		private static DebugLogView instance = null;
		private DisplayMetrics metrics = new DisplayMetrics();
		private WindowManager.LayoutParams lp;
		private WindowManager wm;

		View rootView;
		TextView logView;
		ToggleButton logToggle;
		ToggleButton bgToggle;
		private Context context;

		private DebugLogView(Context context){
			this.context = context;
			initView();
		}

		/**
		 * Returns null for a null context; otherwise the first non-null context given is kept in
		 * the static instance, and later contexts are ignored.
		 */
		public static DebugLogView getInstance(Context context){
			if(context == null){
				return null;
			} else if(instance == null){
				instance = new DebugLogView(context);
			}
			return instance;
		}

		private  void initView(){
			rootView = LayoutInflater.from(context).inflate(R.layout.debug_log_view,null);
			logView = (TextView)rootView.findViewById(R.id.tv_logview);
			logToggle = (ToggleButton)rootView.findViewById(R.id.tbtn_dis_log);
			bgToggle = (ToggleButton)rootView.findViewById(R.id.tbtn_bg);
			// Both toggles are checked before the listeners are attached, so this initial state
			// triggers no colour or layout change; the overlay starts expanded with the background
			// the layout defines.
			logToggle.setChecked(true);
			bgToggle.setChecked(true);
			logToggle.setOnCheckedChangeListener(this);
			bgToggle.setOnCheckedChangeListener(this);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int left = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, (float) 0, context.getResources()
							.getDisplayMetrics());
			int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					(float) 0, context.getResources().getDisplayMetrics());
			params.gravity = Gravity.TOP | Gravity.LEFT;
			wm.getDefaultDisplay().getMetrics(metrics);


			params.x = left;
			// Anchored at the top-left; both dp offsets are 0, so the window sits 100 pixels below
			// the top, full width and half the screen height taken from the display metrics.
			params.y = top+100;
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = metrics.heightPixels/2;
			params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = R.style.toast_anim_style; // 设置动画

			this.lp = params;
			wm.addView(rootView, params);
		}


		public   void append(String content){
			if(logView != null) {
				content = content + "\n";
				logView.append(content);
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			switch (button.getId()) {
				case R.id.tbtn_bg:
					if(isChecked){
						rootView.setBackgroundColor(context.getResources().getColor(R.color.transparentColor));
					} else {
						rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
					}
					break;
				case R.id.tbtn_dis_log:
					if(isChecked){
						logView.setVisibility(View.VISIBLE);
						bgToggle.setVisibility(View.VISIBLE);
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = metrics.heightPixels/2;
						wm.updateViewLayout(rootView,lp);
					} else {
						logView.setVisibility(View.GONE);
						bgToggle.setVisibility(View.GONE);
						// Collapsing shrinks the window to the toggle's current size, so the
						// toggle stays reachable to expand it again; expanding restores full width
						// and half-screen height.
						lp.height = logToggle.getHeight();
						lp.width = logToggle.getWidth();
						wm.updateViewLayout(rootView,lp);
					}
					break;
				default:
					break;
			}
		}

	}
}
