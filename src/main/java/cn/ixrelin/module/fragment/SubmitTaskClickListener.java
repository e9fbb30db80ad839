/*
 * Click handler for the submit-task fragment whose onClick body is empty, so it performs no
 * action.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class SubmitTaskClickListener implements View.OnClickListener {

	final SubmitTaskFragment fragment;
	
SubmitTaskClickListener(SubmitTaskFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
	}

}
