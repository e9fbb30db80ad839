/*
 * Measures a one-column RecyclerView by calling MeasuringGridLayoutManager.onMeasure directly and
 * checks the size it sets on the view. Each position doubles as its view type, so
 * onCreateViewHolder can make item n 40 wide and 10*(n+1) high.
 */
package cn.ixrelin.common.widget.grid;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasuringGridLayoutManagerTest {

	/** One column of items 10, 20 and 30 high: each is measured for its own height, within an AT_MOST bound. */
	@Test
	public void sumsEachItemsHeightAndKeepsWithinTheBound() {
		RecyclerView grid = new RecyclerView(JobRunner.context());
		MeasuringGridLayoutManager manager = new MeasuringGridLayoutManager(JobRunner.context(), 1);
		grid.setLayoutManager(manager);
		grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public int getItemViewType(int position) {
				// A distinct type for each position lets onCreateViewHolder know the item's index.
				return position;
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
				View item = new View(parent.getContext());
				item.setLayoutParams(new RecyclerView.LayoutParams(40, 10 * (type + 1)));
				return new RecyclerView.ViewHolder(item) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 3;
			}
		});
		// An exact measure and layout first attach the adapter's children before onMeasure is
		// called by hand.
		grid.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		grid.layout(0, 0, 100, 200);

		manager.onMeasure(grid.new Recycler(), new RecyclerView.State(),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
		// 10+20+30 = 60 fits under the 200 bound, and the width is the items' 40, under the 100
		// bound.
		assertEquals(60, grid.getMeasuredHeight());
		assertEquals(40, grid.getMeasuredWidth());

		manager.onMeasure(grid.new Recycler(), new RecyclerView.State(),
				MeasureSpec.makeMeasureSpec(30, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
		// With bounds of 30 wide and 50 high, the 60 sum and 40 width are clipped to 50 and 30.
		assertEquals(50, grid.getMeasuredHeight());
		assertEquals(30, grid.getMeasuredWidth());
	}
}
