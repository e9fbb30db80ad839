/*
 * LinearLayout that inflates a fixed item layout into itself. Its one constructor takes an
 * AttributeSet, as XML inflation supplies. The draw, layout and measure overrides only call the
 * superclass, so it behaves like a plain LinearLayout.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.ixrelin.R;

public class ExpandItemView extends LinearLayout {


    public ExpandItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as its children.
        inflater.inflate(R.layout.expand_item_layout, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
