/*
 * Failure view that inflates loadfailed_layout, adds it filling this RelativeLayout, looks up its
 * icon, text and button, and wires the set-network button to a NetSettingListener built from this
 * view and the context.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;

/**
 * 加载失败时显示的视图
 */
public class FailLoadingView extends RelativeLayout {

	private Context context;

	private ImageView netStateIcon;

	private TextView netStateText;

	private Button setNetButton;

	private LinearLayout rootLayout;

	public FailLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Inflated with no root and then added with FILL_PARENT params, so it fills this view
		// whatever the layout file's root params say.
		LinearLayout mvFailLoadView = (LinearLayout) mInflater.inflate(
				R.layout.loadfailed_layout, null);
		addView(mvFailLoadView, params);

		rootLayout = mvFailLoadView;

		rootLayout.setVisibility(View.VISIBLE);

		// The lookups follow addView because findViewById searches only attached children.
		netStateIcon = (ImageView)findViewById(R.id.netstate_icon);
		netStateText = (TextView)findViewById(R.id.net_state_text);
		setNetButton = (Button)findViewById(R.id.set_net_button);

		// Runs last because it needs setNetButton found above.
		setListener(context);

	}

	private void setListener(Context context) {
		//设置设置按钮的监听器
		setNetButton.setOnClickListener(new NetSettingListener(this, context));
	}
}
