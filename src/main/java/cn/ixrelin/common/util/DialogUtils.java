/*
 * Shows two kinds of dialog: a SpinnerDialog built from title, content, two button labels,
 * callbacks and an item list, and a fixed-layout alert whose OK button and close image report back
 * through an ObjectPairListener.
 */
package cn.ixrelin.common.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.listener.AdapterItemClickListener;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;

import java.util.ArrayList;

public class DialogUtils {
	/**
	 * 显示选择菜单对话框
	 * @param title 标题
	 */
	public static SpinnerDialogBuilder showBuilderDialog(Context context,
														 String title,
														 String content,
														 String leftS,
														 String rightS,
														 ObjectPairListener listener,
														 boolean showComplete,
														 ArrayList items,
														 AdapterItemClickListener itemListener){
		SpinnerDialogBuilder builder = new SpinnerDialogBuilder(context);
		builder.setTitle(title)
				.setContent(content)
				.setButtons(leftS,rightS)
				.setCallback(listener)
				.setSpinnerCallback(itemListener)
				.setItems(items)
				.setShowCancel(showComplete);
		// Built and shown at once; the builder, not the dialog, is returned.
		builder.build().show();
		return builder;
	}
	
	public static void showAlertDialog(Context context,String title,String content,final ObjectPairListener callback){
		// Nothing is shown when the title is blank as StringUtils.isBlank judges it.
		if(!StringUtils.isBlank(title)){
			Dialog dialog = new Dialog(context,R.style.AlertDlgStyle);
			dialog.setContentView(R.layout.toast_dialog_layout);
			// Not cancelable, so back presses and outside taps do not close it; only the OK button
			// (onFirst) or the close image (onSecond) dismiss it.
			dialog.setCancelable(false);
			dialog.show();
			ImageView close = (ImageView)dialog.findViewById(R.id.img_close);
			TextView contentTxt = (TextView)dialog.findViewById(R.id.content_txt);
			Button okBtn = (Button)dialog.findViewById(R.id.ok_btn);
			// The title fills the message text and content becomes the button label.
			contentTxt.setText(title);
			okBtn.setText(content);
			okBtn.setOnClickListener(new ConfirmClickListener(callback,dialog));
			close.setOnClickListener(new CancelClickListener(callback,dialog));
		}
	}
	
}
