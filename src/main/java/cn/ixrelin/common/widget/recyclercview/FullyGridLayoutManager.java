/*
 * A grid layout manager that sizes itself to its items, so the list takes the height (or width)
 * its content needs. onMeasure measures each item through measureChild with unspecified specs and
 * reads the result from the shared childSize array. It adds the size of each row's (or column's)
 * first item and takes the other dimension from item 0. An exact measure spec overrides the summed
 * size, and the result is passed to setMeasuredDimension.
 */
package cn.ixrelin.common.widget.recyclercview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    private int totalWidth=0;
    private int totalHeight=0;
    /**
     * Reused output buffer for measureChild: [0] is width plus horizontal margins, [1] is height
     * plus vertical margins; when measureChild returns early or throws, the previous item's values
     * stay here.
     */
    private int[] childSize=new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }



    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
            // Positions past the item count leave measuredDimension untouched.
            if(position>=getItemCount()){
                return;
            }
        try {
            // The view is only borrowed for measuring and is handed back at the end of the block,
            // so layout can reuse it.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Parent padding is taken off the available space; onMeasure passes UNSPECIFIED
                // specs, so WRAP_CONTENT items report their natural size.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingRight() + getPaddingLeft(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingBottom() + getPaddingTop(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按行（或列）累加子项尺寸，使列表按内容大小展开
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int columnCount = getSpanCount();

        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(heightSize,View.MeasureSpec.UNSPECIFIED), childSize);
            // Orientation 0 is horizontal, where columns are stacked along the width; otherwise
            // rows are stacked along the height.
            if (getOrientation()==0) {
                width = width + (i % columnCount == 0 ? childSize[0] : 0);
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Only the first item of each row counts, so a row is as tall as its first item;
                // e.g. spanCount 3 and 7 items adds the heights of items 0, 3 and 6, giving three
                // rows.
                height = height + (i % columnCount == 0 ? childSize[1] : 0);
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Only EXACTLY replaces the summed size; AT_MOST and UNSPECIFIED keep it even when it
        // exceeds the given size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }
        // The totals are kept on the manager as well as applied as the measured size.
        setTotalHeight(height);
        setTotalWidth(width);
        setMeasuredDimension(width, height);
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }
}
