/*
 * Opens WebActivity for a message, passing its remark as the "webViewLink" extra and a fixed title
 * string under "titleName".
 */
package cn.ixrelin.common.adapter;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.model.ShipmentDraft;
import cn.ixrelin.module.activity.WebActivity;

 class MessageClickListener implements View.OnClickListener{
	 /**
	  * The draft is held directly rather than looked up by position.
	  */
	 final ShipmentDraft message;
	 final MessageAdapter adapter;
	 
	 MessageClickListener(MessageAdapter adapter,ShipmentDraft message){
		 this.adapter=adapter;
		 this.message=message;
	 }
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(adapter.context, WebActivity.class);
		intent.putExtra("webViewLink", message.remark);
		intent.putExtra("titleName", "通知");
		adapter.context.startActivity(intent);
	}
}
