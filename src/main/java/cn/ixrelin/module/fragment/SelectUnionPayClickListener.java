package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Only checks weixinRadio. Its change listener then clears the other boxes and sets the pay
 * type.
 */
class SelectUnionPayClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
SelectUnionPayClickListener( PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.views.weixinRadio.setChecked(true);
	}

}
