/*
 * Dismisses the keyboard of PoiSearchActivity at the start of a touch without consuming the event.
 */
package cn.ixrelin.module.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard when a touch starts.
 */
class PoiListTouchListener implements View.OnTouchListener {

	final PoiSearchActivity activity;

	PoiListTouchListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.hideKeyboard();
		}
		// Returning false leaves the event unhandled, so the view still gets its normal scrolling
		// and clicks.
		return false;
	}
}
