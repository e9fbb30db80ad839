/*
 * Measures a grid RecyclerView from its items when it is not given an exact size. onMeasure asks
 * the recycler for each adapter position in turn and measures that view against the manager's
 * padding and the item's layout params. It adds up one item per row or column group along the
 * scroll axis, and takes the cross-axis size from the first item alone. The result is clamped to
 * the parent's spec, passed to setMeasuredDimension and also copied into two fields.
 */
package cn.ixrelin.common.widget.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link GridLayoutManager} that sizes itself from the measured size of its items
 * unless the measure spec is exact.
 */
public class MeasuringGridLayoutManager extends GridLayoutManager {

    /**
     * Output buffer shared by all measureChild calls: index 0 holds the width plus horizontal
     * margins, index 1 the height plus vertical margins. If measuring a position throws, it keeps
     * the previous item's values.
     */
    private int[] childSize = new int[2];
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    public MeasuringGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);


        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();

        // Only positions where i % span == 0 add to the scroll-axis total. With 7 items and span 3
        // in vertical orientation, items 0, 3 and 6 add their heights, which gives three rows, and
        // the width is item 0's width.
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (i % span == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // The cases have no break. EXACTLY sets the spec size and the AT_MOST min then leaves it
        // unchanged, AT_MOST caps the summed size at the spec size, and UNSPECIFIED keeps the
        // summed size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredHeight(height);
        setMeasuredWidth(width);
        setMeasuredDimension(width, height);
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {
        // Positions at or past the item count leave dimensions untouched. Each view taken from the
        // recycler is handed back with recycleView after its size is read.
        if (position < getItemCount()) {
            try {
                View child = recycler.getViewForPosition(position);
                if (child != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    child.measure(childWidthSpec, childHeightSpec);

                    dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
