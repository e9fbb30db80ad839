/*
 * Keeps the StepOneView banner pager in step with its indicator dots, its auto-scroll timer and
 * its images. Both scrolling and page selection push the next auto-advance 5000 ms out. Selection
 * also repaints the dots, loads the selected banner's image into a pooled ImageView and attaches a
 * StepOneBannerItemListener for that position.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DebugLog;

class StepOnePageChangeListener implements ViewPager.OnPageChangeListener {

    final StepOneView view;

    StepOnePageChangeListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Any scroll movement, including a user drag, restarts the 5000 ms countdown, so the
        // carousel does not jump while the pager is moving. With one indicator or none, nothing is
        // rescheduled.
        if (view.indicators != null && view.indicators.length > 1) {
            view.autoScrollHandler.removeMessages(0);
            Message resendMsg = view.autoScrollHandler.obtainMessage();
            resendMsg.what = 0;
            view.autoScrollHandler.sendMessageDelayed(resendMsg, 5000);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        if (view.indicators != null && view.indicators.length > 1) {
            for (int i = 0; i < view.indicators.length; i++) {
                // Position arg0 is set focused on every pass and every other dot is set unfocused.
                view.indicators[arg0].setBackgroundResource(R.drawable.page_indicator_focused);
                if (arg0 != i) {
                    view.indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
            view.autoScrollHandler.removeMessages(0);
            Message resendMsg = view.autoScrollHandler.obtainMessage();
            resendMsg.what = 0;
            view.autoScrollHandler.sendMessageDelayed(resendMsg, 5000);
        }

        DebugLog.log("orderlog", "s arg0= " + arg0);
        // bannerList is indexed directly by the selected position.
        if (view.bannerList != null && view.bannerList.size() > 0) {
            DebugLog.log("orderlog", view.bannerList.get(arg0).name + "");
            // Image views are reused by position modulo the pool size. With 3 views, position 4
            // uses view 1 and gets a fresh click listener for index 4.
            ImageView imageView = view.bannerViews.get(arg0 % view.bannerViews.size());
            imageView.setOnClickListener(new StepOneBannerItemListener(this, arg0));
            com.wlx.common.imagecache.ImageCacheLoader.getInstance(view.context).displayImage(view.bannerList.get(arg0).name, imageView);
        }
    }
}
