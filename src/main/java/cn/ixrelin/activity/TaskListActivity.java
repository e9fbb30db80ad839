/*
 * Shows the user's orders in six tabs, one TaskListFragment per order type, under a tab indicator
 * and a title bar with a search button. onCreate attaches the adapter to the ViewPager and the
 * indicator, registers with EventBus, and queues an order-count job and a page request on the
 * shared job manager. The count reply arrives in onEventMainThread, which writes slot 4 of
 * orderCounts and refreshes the tabs. onActivityResult lowers that same slot for result code 100
 * and passes results on to fragments cached in fragmentsByType. That map is filled by the adapter
 * and read by the result forwarding.
 */
package cn.ixrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.bean.TaskListType;
import cn.ixrelin.dao.CityDao;
import cn.ixrelin.fragment.BaseFragmentActivity;
import cn.ixrelin.fragment.TaskListFragment;
import cn.ixrelin.net.request.OrderCountRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.response.OrderCountResponse;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.viewpagerindicator.TabPageIndicator;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class TaskListActivity extends BaseFragmentActivity {

    /**
     * The title order must match the cases in getItem and the slots of orderCounts, so index 4 is
     * the tab whose count this activity updates.
     */
    private static final String[] tabTitles = new String[] { "全部" ,"待抢单","待取件","待闪送","待评价","取消单"};
    TabPageIndicator tabIndicator;
    private JobManager taskManager;
    /**
     * Per-tab counters, one per title, read through getOrderCount; only index 4 is ever written
     * here, and the other slots stay 0.
     */
    private int[] orderCounts = new int[]{0,0,0,0,0,0};
    /**
     * Raw map from a TaskListType string to the fragment made for that tab. getItem fills it
     * lazily, and onActivityResult reads it, so a tab the pager has not yet created gets no
     * forwarded result.
     */
    private HashMap fragmentsByType = new HashMap();

    @Override
    protected void initTitleBar() {
        CustomTitleBar ctb_title = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb_title.setTitle("我的订单");
        ctb_title.setMenuRight(R.drawable.search_icon);
        // The right menu icon opens SearchActivity on top of this screen.
        ctb_title.setMenuRightListener(new CustomTitleBar.MenuRightListener(){

            @Override
            public void onClick() {
                Intent intent = new Intent(TaskListActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When data is null the whole result is dropped, including the super call, so neither the
        // count nor any fragment changes.
        if(data!=null){
            try {
                // resultCode 为 100 时待评价数量减一
                if(resultCode == 100){
                    orderCounts[4] = orderCounts[4]-1;
                    tabIndicator.notifyDataSetChanged();
                }
                // Results go to the RATING, ALL, PEND and ABORTED fragments in that order; the
                // PICKUP and PICKUPED fragments are not called. Any exception thrown by a fragment
                // stops the remaining forwards.
                if(fragmentsByType.containsKey(TaskListType.RATING.toString())){
                    ((TaskListFragment)fragmentsByType.get(TaskListType.RATING.toString())).onActivityResult(requestCode,resultCode,data);
                }
                if(fragmentsByType.containsKey(TaskListType.ALL.toString())){
                    ((TaskListFragment)fragmentsByType.get(TaskListType.ALL.toString())).onActivityResult(requestCode,resultCode,data);
                }
                if(fragmentsByType.containsKey(TaskListType.PEND.toString())){
                    ((TaskListFragment)fragmentsByType.get(TaskListType.PEND.toString())).onActivityResult(requestCode,resultCode,data);
                }
                if(fragmentsByType.containsKey(TaskListType.ABORTED.toString())){
                    ((TaskListFragment)fragmentsByType.get(TaskListType.ABORTED.toString())).onActivityResult(requestCode,resultCode,data);
                }
            } catch (Exception e) {
            }
            // The base handling runs after the fragments have been given the result.
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_layout);
        // Registration lets OrderCountResponse events reach onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        GoogleMusicAdapter googleMusicAdapter = new GoogleMusicAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(googleMusicAdapter);
        CityDao.getInstance(this).setStatus(1);
        tabIndicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
        // The indicator is attached only after the pager has its adapter.
        tabIndicator.setViewPager(pager);

        taskManager = AppComponents.getTaskManager(this);
        // Both jobs run through the job manager, and their replies come back as EventBus events
        // rather than return values.
        taskManager.addJob(new OrderCountRequest());
        taskManager.addJob(new PageRequest(19));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Only a status of exactly "OK" is used. For example,
     * a count of 3 sets slot 4 to 3, and a later result with code 100 lowers it to 2.
     */
    public void onEventMainThread(OrderCountResponse bean) {
        if(bean!=null){
            if(bean.getStatus().equals("OK")){
                orderCounts[4] = bean.getCount();
                tabIndicator.notifyDataSetChanged();
            }
        }
    }


    /**
     * Pager adapter over the six tabs that hands out cached fragments. getOrderCount wraps the
     * position modulo the array length, so position 7 reads orderCounts[1].
     */
    public class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getOrderCount(int position){
            return orderCounts[position%orderCounts.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }


        /**
         * Each case builds a fresh Bundle, reuses the cached fragment for its type or creates and
         * caches a new one, and then sets the arguments again on it. A position outside 0 to 5
         * matches no case, so null is returned.
         */
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            TaskListFragment taskListFragment = null;
            Bundle args = new Bundle();
            switch(pos) {
                case 0:
                    // Every case passes its empty-list message under note_str and its list type
                    // under tasklisttype.
                    args.putString("note_str", "您还没订单!");
                    args.putString("tasklisttype", TaskListType.ALL.toString());
                    if(fragmentsByType.containsKey(TaskListType.ALL.toString())){
                        taskListFragment = (TaskListFragment)fragmentsByType.get(TaskListType.ALL.toString());
                    }else{
                        taskListFragment = new TaskListFragment();
                        fragmentsByType.put(TaskListType.ALL.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(args);
                    return taskListFragment;
                case 1:
                    args.putString("note_str", "您还没有待抢订单!");
                    args.putString("tasklisttype", TaskListType.PEND.toString());
                    if(fragmentsByType.containsKey(TaskListType.PEND.toString())){
                        taskListFragment = (TaskListFragment)fragmentsByType.get(TaskListType.PEND.toString());
                    }else{
                        taskListFragment = new TaskListFragment();
                        fragmentsByType.put(TaskListType.PEND.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(args);
                    return taskListFragment;
                case 2:
                    args.putString("note_str", "您还没有待取件订单!");
                    args.putString("tasklisttype", TaskListType.PICKUP.toString());
                    if(fragmentsByType.containsKey(TaskListType.PICKUP.toString())){
                        taskListFragment = (TaskListFragment)fragmentsByType.get(TaskListType.PICKUP.toString());
                    }else{
                        taskListFragment = new TaskListFragment();
                        fragmentsByType.put(TaskListType.PICKUP.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(args);
                    return taskListFragment;
                case 3:
                    args.putString("note_str", "您还没有待闪送订单!");
                    args.putString("tasklisttype", TaskListType.PICKUPED.toString());
                    if(fragmentsByType.containsKey(TaskListType.PICKUPED.toString())){
                        taskListFragment = (TaskListFragment)fragmentsByType.get(TaskListType.PICKUPED.toString());
                    }else{
                        taskListFragment = new TaskListFragment();
                        fragmentsByType.put(TaskListType.PICKUPED.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(args);
                    return taskListFragment;
                case 4:
                    args.putString("note_str", "您还没有待评价订单!");
                    args.putString("tasklisttype", TaskListType.RATING.toString());
                    if(fragmentsByType.containsKey(TaskListType.RATING.toString())){
                        taskListFragment = (TaskListFragment)fragmentsByType.get(TaskListType.RATING.toString());
                    }else{
                        taskListFragment = new TaskListFragment();
                        fragmentsByType.put(TaskListType.RATING.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(args);
                    return taskListFragment;
                case 5:
                    args.putString("note_str", "您还没有取消单!");
                    args.putString("tasklisttype", TaskListType.ABORTED.toString());
                    if(fragmentsByType.containsKey(TaskListType.ABORTED.toString())){
                        taskListFragment = (TaskListFragment)fragmentsByType.get(TaskListType.ABORTED.toString());
                    }else{
                        taskListFragment = new TaskListFragment();
                        fragmentsByType.put(TaskListType.ABORTED.toString(), taskListFragment);
                    }
                    taskListFragment.setArguments(args);
                    return taskListFragment;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the title array, and toUpperCase leaves these
            // CJK titles unchanged.
            return tabTitles[position % tabTitles.length]
                    .toUpperCase();
        }
    }
}
