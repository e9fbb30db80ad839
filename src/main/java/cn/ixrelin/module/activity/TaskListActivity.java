/*
 * Shows the user's orders in six swipeable tabs, each backed by a TaskListFragment that is created
 * once per OrderFilter and cached in a map. onCreate builds the adapter, binds it to the ViewPager
 * and the TabPageIndicator, queues a RatingCountJob and a StatisticsJob, and then opens the tab
 * given by the "tab_index" extra. Activity results are passed on to the cached fragments. When an
 * ExtraModelD event arrives, the stored rank count becomes the count for the fifth tab and the
 * indicator is refreshed.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.viewpagerindicator.TabPageIndicator;
import cn.ixrelin.net.event.ExtraModelD;
import cn.ixrelin.job.RatingCountJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.OrderFilter;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.TaskListFragment;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class TaskListActivity extends BaseFragmentActivity {

    /**
     * Tab order must match the switch in getItem: positions 0 to 5 map to the ALL, PEND, PICKUP,
     * PICKUPED, RATING and ABORTED filters.
     */
    private static final String[] tabTitles = new String[] { "全部", "待抢单", "待取件", "闪送中", "待评价", "取消单" };
    TabPageIndicator tabIndicator;
    /**
     * One counter per tab, read by getTabCount; in this class only index 4 is ever written, by the
     * event handler.
     */
    private int[] tabCounts = { 0, 0, 0, 0, 0, 0 };
    /**
     * Raw map from OrderFilter.toString() to the TaskListFragment built for that tab. getItem
     * fills it, and onActivityResult reads it, so a filter has no entry until its page has been
     * requested.
     */
    private HashMap fragments = new HashMap();

    @Override
    protected void findView() {
        CustomTitleBar ctbTitle = (CustomTitleBar) findViewById(R.id.ctb_title);
        ctbTitle.setTitle("我的订单");
        ctbTitle.setMenuRight(R.drawable.search_icon);
        // The listener receives this activity so it can start the search screen from it.
        ctbTitle.setMenuRightListener(new OpenSearchClickListener(this));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    /**
     * Passes the result on only when data is non-null, and only to the RATING, ALL, PEND and
     * ABORTED fragments that already exist, in that order. One exception aborts the rest of the
     * sequence, because a single catch wraps every call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                if (fragments.containsKey(OrderFilter.RATING.toString())) {
                    ((TaskListFragment) fragments.get(OrderFilter.RATING.toString())).onActivityResult(requestCode,
                            resultCode,
                            data);
                }
                if (fragments.containsKey(OrderFilter.ALL.toString())) {
                    ((TaskListFragment) fragments.get(OrderFilter.ALL.toString())).onActivityResult(requestCode,
                            resultCode,
                            data);
                }
                if (fragments.containsKey(OrderFilter.PEND.toString())) {
                    ((TaskListFragment) fragments.get(OrderFilter.PEND.toString())).onActivityResult(requestCode,
                            resultCode,
                            data);
                }

                if (fragments.containsKey(OrderFilter.ABORTED.toString())) {
                    ((TaskListFragment) fragments.get(OrderFilter.ABORTED.toString())).onActivityResult(requestCode,
                            resultCode,
                            data);
                }
            }
            catch (Exception e) {
            }
            // Inside the null check, so the base class also never sees a result that arrived
            // without data.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_layout);
        EventBus.getDefault().register(this);
        // Tab to open first; 0 (the all-orders tab) when the caller passed no extra.
        int tabIndex = this.getIntent().getIntExtra("tab_index", 0);

        GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        // The indicator reads titles from the pager's adapter, so the adapter is set on the pager
        // before the two are bound.
        tabIndicator.setViewPager(pager);

        // The JobManager is returned by AppUtils.getHttpClient. The rating-count job queued next
        // is expected to lead to the ExtraModelD event handled below.
        manager = AppUtils.getHttpClient(this);
        manager.addJob(new RatingCountJob());
        manager.addJob(new StatisticsJob(19));
        // Called after the adapter is attached. ViewPager clamps the index to 0..5, so an
        // out-of-range extra still opens a valid tab.
        pager.setCurrentItem(tabIndex);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public class GoogleMusicAdapter extends FragmentPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Wraps the index with modulo, so any non-negative index is safe; for example, index 7
         * reads tabCounts[7 % 6] = tabCounts[1].
         */
        public int getTabCount(int index) {
            return tabCounts[index % tabCounts.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0..5. getCount returns 6, so the pager never
            // asks for such a position.
            TaskListFragment taskListFragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putString("note_str", "您还没订单!");
                    bundle.putString("tasklisttype", OrderFilter.ALL.toString());
                    // A fragment already cached for this filter is reused, so onActivityResult
                    // reaches the same instance the pager displays.
                    if (fragments.containsKey(OrderFilter.ALL.toString())) {
                        taskListFragment = (TaskListFragment) fragments.get(OrderFilter.ALL.toString());
                    }
                    else {
                        taskListFragment = new TaskListFragment();
                        fragments.put(OrderFilter.ALL.toString(), taskListFragment);
                    }
                    // The bundle carries the empty-list message under "note_str" and the filter
                    // name under "tasklisttype". It is set again even when the fragment comes from
                    // the cache.
                    taskListFragment.setArguments(bundle);
                    break;
                case 1:
                    bundle.putString("note_str", "您还没有待抢订单!");
                    bundle.putString("tasklisttype", OrderFilter.PEND.toString());
                    if (fragments.containsKey(OrderFilter.PEND.toString())) {
                        taskListFragment = (TaskListFragment) fragments.get(OrderFilter.PEND.toString());
                    }
                    else {
                        taskListFragment = new TaskListFragment();
                        fragments.put(OrderFilter.PEND.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(bundle);
                    break;
                case 2:
                    bundle.putString("note_str", "您还没有待取件订单!");
                    bundle.putString("tasklisttype", OrderFilter.PICKUP.toString());
                    if (fragments.containsKey(OrderFilter.PICKUP.toString())) {
                        taskListFragment = (TaskListFragment) fragments.get(OrderFilter.PICKUP.toString());
                    }
                    else {
                        taskListFragment = new TaskListFragment();
                        fragments.put(OrderFilter.PICKUP.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(bundle);
                    break;
                case 3:
                    bundle.putString("note_str", "您还没有待闪送订单!");
                    bundle.putString("tasklisttype", OrderFilter.PICKUPED.toString());
                    if (fragments.containsKey(OrderFilter.PICKUPED.toString())) {
                        taskListFragment = (TaskListFragment) fragments.get(OrderFilter.PICKUPED.toString());
                    }
                    else {
                        taskListFragment = new TaskListFragment();
                        fragments.put(OrderFilter.PICKUPED.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(bundle);
                    break;
                case 4:
                    bundle.putString("note_str", "您还没有待评价订单!");
                    bundle.putString("tasklisttype", OrderFilter.RATING.toString());
                    if (fragments.containsKey(OrderFilter.RATING.toString())) {
                        taskListFragment = (TaskListFragment) fragments.get(OrderFilter.RATING.toString());
                    }
                    else {
                        taskListFragment = new TaskListFragment();
                        fragments.put(OrderFilter.RATING.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(bundle);
                    break;
                case 5:
                    bundle.putString("note_str", "您还没有取消单!");
                    bundle.putString("tasklisttype", OrderFilter.ABORTED.toString());
                    if (fragments.containsKey(OrderFilter.ABORTED.toString())) {
                        taskListFragment = (TaskListFragment) fragments.get(OrderFilter.ABORTED.toString());
                    }
                    else {
                        taskListFragment = new TaskListFragment();
                        fragments.put(OrderFilter.ABORTED.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(bundle);
                    break;
            }
            return taskListFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same modulo wrap as getTabCount. toUpperCase leaves the Chinese titles
            // unchanged.
            return tabTitles[position % tabTitles.length].toUpperCase();
        }

    }

    /**
     * Assigned in onCreate. Held only so the jobs can be queued.
     */
    private JobManager manager;

    /**
     * Runs on the main thread (the greenrobot EventBus onEventMainThread convention), so it can
     * touch the indicator directly. The event's payload is ignored, and the count is read from
     * PersonalPreference instead.
     */
    public void onEventMainThread(ExtraModelD data) {
        int total = PersonalPreference.getInstance(getApplicationContext()).getRankCount();

        // Tab 4 lists the orders waiting for a rating
        tabCounts[4] = total;
        tabIndicator.notifyDataSetChanged();
    }
}
