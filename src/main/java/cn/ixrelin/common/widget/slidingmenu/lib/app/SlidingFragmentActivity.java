package cn.ixrelin.common.widget.slidingmenu.lib.app;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixrelin.common.widget.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity with a SlidingMenu. Set the menu with a(int) and the content with
 * setContentView as usual, both in onCreate; after onCreate the content is moved into the sliding
 * menu. Back closes the menu when it shows.
 * <p>
 * Views of the menu can be found with findViewById before they reach the window, so fragments can
 * be added to a container inside the menu from onCreate.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	/**
	 * True to slide the whole window content (title or action bar included), false to slide only
	 * the content view.
	 */
	private boolean slideWholeWindow = true;
	private boolean menuAttached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the view is made here: subclasses may still request window features.
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		attachSlidingMenu();
	}

	/**
	 * The sliding menu of this activity.
	 */
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Inflates the layout into the menu, replacing what was there.
	 */
	public void setBehindContentView(int layoutResId) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, null));
	}

	/**
	 * Whether the title or action bar slides with the content (true, the default) or stays put
	 * (false). Only takes effect from onCreate.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		if (menuAttached) {
			throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
		}
		slideWholeWindow = slidingActionBarEnabled;
	}

	/**
	 * Opens the menu when it is closed and closes it when it shows.
	 */
	public void toggle() {
		slidingMenu.toggle();
	}

	/**
	 * Also looks in the menu, which reaches the window only after onCreate.
	 */
	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		if (view == null && slidingMenu != null) {
			view = slidingMenu.findViewById(id);
		}
		return view;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Puts the sliding menu between the window and its content: around the decor's child, which
	 * holds any title bar, or around the children of the content view.
	 */
	private void attachSlidingMenu() {
		if (menuAttached || slidingMenu == null) {
			return;
		}
		menuAttached = true;
		ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (slideWholeWindow) {
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			View decorChild = decor.getChildAt(0);
			decor.removeView(decorChild);
			// The content must hide the menu behind it, so it gets the window's background.
			if (decorChild.getBackground() == null) {
				ViewCompat.setBackground(decorChild, getWindowBackground());
			}
			slidingMenu.setContent(decorChild);
			decor.addView(slidingMenu, 0, fill);
		} else {
			ViewGroup contentParent = (ViewGroup) super.findViewById(android.R.id.content);
			FrameLayout content = new FrameLayout(this);
			while (contentParent.getChildCount() > 0) {
				View child = contentParent.getChildAt(0);
				contentParent.removeViewAt(0);
				content.addView(child);
			}
			ViewCompat.setBackground(content, getWindowBackground());
			slidingMenu.setContent(content);
			contentParent.addView(slidingMenu, fill);
		}
	}

	private Drawable getWindowBackground() {
		TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		Drawable background = a.getDrawable(0);
		a.recycle();
		return background;
	}
}
