/*
 * Failure screen that inflates a load-failed layout and adds it to fill this view. It then finds
 * the icon, text and button, and gives the button a RetryClickListener built from this view and
 * its context.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;

public class FailLoadingView extends RelativeLayout {

    private Context context;

    private LinearLayout container;

    private ImageView icon;

    private TextView text;

    private Button settingsButton;

    public FailLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated without a parent, so the root's own layout_ attributes are dropped and lp sets
        // its size; the root must be a LinearLayout or the cast fails.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loadfailed_layout, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        addView(view, lp);
        container = view;
        container.setVisibility(VISIBLE);

        // These lookups work only after addView, because findViewById searches this view's
        // descendants.
        icon = (ImageView) findViewById(R.id.netstate_icon);
        text = (TextView) findViewById(R.id.net_state_text);
        settingsButton = (Button) findViewById(R.id.set_net_button);

        setListener(context);
    }

    private void setListener(Context context) {
        settingsButton.setOnClickListener(new RetryClickListener(this, context));
    }
}
