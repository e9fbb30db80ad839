/*
 * Checks order search in SearchTaskActivity against the test backend. It seeds 21 orders at status
 * 60 and one at status 20 whose receiver name is changed. It then checks three things in order: an
 * empty keyword is refused with a toast, and a search with no active network shows the failure
 * toast and the empty note. Once the network is restored, the first page holds 20 rows, a pull
 * drag loads the 21st, and the changed name finds exactly one order.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTaskActivityTest {

	/** A keyword finds the user's matching orders, 20 a page, the next page on a pull; a blank one is refused, a failed search is told. */
	@Test
	public void keywordFindsMatchingOrdersPageByPage() throws Exception {
		String mobile = "13720000001";
		JobRunner.login(mobile);
		for (int i = 0; i < 21; i++) {
			TaskListActivityTest.seed(mobile, 60);
		}
		// Renaming this order's receiver is what makes the last search return one row while the
		// earlier keyword matches only the other 21.
		String other = TaskListActivityTest.seed(mobile, 20);
		JobRunner.backend().order(other).addProperty("toName", "王五");
		SearchTaskActivity activity = Robolectric.buildActivity(SearchTaskActivity.class).setup().get();
		EditText keyword = activity.findViewById(R.id.search_text);

		activity.findViewById(R.id.search_btn).performClick();
		assertEquals("\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u6216\u59D3\u540D", ShadowToast.getTextOfLatestToast());

		// Without a network the search fails: the failure toast and the empty note show.
		ConnectivityManager cm = (ConnectivityManager) JobRunner.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be put back after the offline case; setting
		// null makes the shadow report no connection.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		keyword.setText("李四");
		activity.findViewById(R.id.search_btn).performClick();
		JobRunner.waitFor(() -> activity.getString(R.string.getDataFailed).equals(JobRunner.toastText()));
		assertEquals(View.VISIBLE, activity.emptyTxt.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		activity.findViewById(R.id.search_btn).performClick();
		PullToRefreshListView pull = activity.findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		JobRunner.waitFor(() -> activity.adapter.getCount() == 20);
		JobRunner.drag(pull, 10, 40, 400);
		JobRunner.waitFor(() -> activity.adapter.getCount() == 21);
		assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		keyword.setText("王五");
		activity.findViewById(R.id.search_btn).performClick();
		JobRunner.waitFor(() -> activity.adapter.getCount() == 1);
		assertEquals(View.GONE, activity.emptyTxt.getVisibility());
	}
}
