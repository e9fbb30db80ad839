/*
 * Confirms the located address as the chosen one, opening DetailAddressActivity with it and the
 * incoming type extra, only when the located city agrees with the city picked in
 * PoiSearchActivity.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class PoiSearchConfirmClickListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	PoiSearchConfirmClickListener(PoiSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Cities agree when either name starts with the other, e.g. Shanghai and Shanghai City;
		// activity.city is dereferenced here, so it must be set before a click.
		if (activity.currentLocation != null && !TextUtils.isEmpty(activity.currentLocation.getCity()) &&
				(activity.city.startsWith(activity.currentLocation.getCity()) || 
						activity.currentLocation.getCity().startsWith(activity.city))) {
			Intent intent = new Intent(activity, DetailAddressActivity.class);
			intent.putExtra("type", activity.getIntent().getStringExtra("type"));
			intent.putExtra("addr", activity.currentLocation);
			activity.startActivity(intent);
		} else if (activity.currentLocation != null && !TextUtils.isEmpty(activity.currentLocation.getCity())) {
			Toast.makeText(activity, "定位的城市与选择的城市不一致，请重新选择城市。", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "未获取到当前位置信息。", Toast.LENGTH_SHORT).show();
		}
	}
}
