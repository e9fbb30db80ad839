/*
 * LinearLayout that inflates expand_item_layout into itself when created from XML; its draw,
 * layout and measure overrides only delegate to LinearLayout.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.ixrelin.R;

public class ExpandItemView extends LinearLayout {

    public ExpandItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.expand_item_layout, this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
