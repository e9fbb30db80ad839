/*
 * GridView measured to its full content height, so it can sit inside a scrolling parent without
 * scrolling itself.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGrideView extends GridView
{

    public MyGrideView(Context context)
    {
        super(context);
    }

    public MyGrideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyGrideView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, whose top two bits
        // hold the mode. An AT_MOST bound that large lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
