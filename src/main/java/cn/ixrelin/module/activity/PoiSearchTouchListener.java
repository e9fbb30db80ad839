/*
 * Dismisses the keyboard of PoiSearchActivity on ACTION_DOWN. It returns false, so the touched
 * view still receives the rest of the gesture.
 */
package cn.ixrelin.module.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard when a touch starts.
 */
class PoiSearchTouchListener implements View.OnTouchListener {

	final PoiSearchActivity activity;

	PoiSearchTouchListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent even) {
		if (even.getAction() == MotionEvent.ACTION_DOWN) {
			activity.hideKeyboard();
		}
		return false;
	}
}
