/*
 * Drives the first step of creating a delivery order: the city, sender and receiver addresses, an
 * item weight and a price quote, with an advertising carousel across the top. All order data lives
 * in the shared object returned by TaskPlaceFragment.getTaskInfo(); address-picking screens and
 * network replies come back as EventBus events handled by the onEventMainThread overloads, which
 * copy data into that object and then redraw the widgets. initViews inflates the layout, wires the
 * listeners, registers for events and asks for the carousel contents; unregister3 undoes the
 * registration and stops the carousel timer. Prices are either requested explicitly with a busy
 * indicator (requestQuote) or refreshed quietly after the weight or an address changes
 * (resetPrices).
 */
package cn.ixrelin.view.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.activity.ActivityActivity;
import cn.ixrelin.activity.QQCallActivity;
import cn.ixrelin.activity.SenderActivity;
import cn.ixrelin.activity.WebActivity;
import cn.ixrelin.bean.AdInfo;
import cn.ixrelin.bean.City;
import cn.ixrelin.bean.Location;
import cn.ixrelin.dao.CityDao;
import cn.ixrelin.fragment.TaskPlaceFragment;
import cn.ixrelin.net.event.ActivityInfoEvent;
import cn.ixrelin.net.event.AddressSelectedEvent;
import cn.ixrelin.net.event.CityChangedEvent;
import cn.ixrelin.net.event.PriceEvent;
import cn.ixrelin.net.event.RequestFinishedEvent;
import cn.ixrelin.net.request.ActivityInfoRequest;
import cn.ixrelin.net.request.PriceRefreshRequest;
import cn.ixrelin.net.request.PriceRequest;
import cn.ixrelin.util.Logger;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import com.wlx.common.imagecache.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StepOneView extends BaseStepView {

    /**
     * Holds the widgets found in initViews. The ji* fields show the task's sender fields and the
     * shou* fields the receiver fields, as the event handlers and refreshView fill them.
     */
    public class StepOneViews{
        CustomTitleBar titleBar;
        Button calculateButton;
        TextView jiAddress;
        TextView jiAddressDetail;
        TextView shouAddress;
        TextView shouAddressDetail;
        TextView totalText;
        TextView distanceText;
        TextView originalTotal;
        TextView couponInfo;
        ImageView addButton;
        ImageView deleteButton;
        EditText weightInput;
        LinearLayout shouLayout;
        LinearLayout jiLayout;
        LinearLayout costLayout;

    }


    /**
     * Ad carousel; its height is set from the screen width in initViews.
     */
    ViewPager pager;
    StepOneViews views;
    /**
     * City list loaded from CityDao in initViews; refreshView searches it by name when no current
     * city is stored.
     */
    private ArrayList<City> addresses;
    private MyViewPageAdapter pagerAdapter;
    private View rootView;
    /**
     * One dot per ad, created in the ActivityInfoEvent handler only when there are two or more
     * ads; null until then, which onPageSelected checks for.
     */
    ImageView indicators[];
    private ViewGroup indicatorGroup;
    // 顶部广告
    ArrayList pageViews;
    /**
     * Ads currently shown; empty or null makes the adapter report a single placeholder page.
     */
    ArrayList<AdInfo> pageItems;
    // Moves the ad pager on by one page every five seconds
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is used, both for the timer tick and by every place that reschedules it.
            switch (msg.what){
                case 0:
                    // Wraps around modulo the page count, so with 3 ads a tick on page 2 goes back
                    // to page 0.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % pagerAdapter.getCount());
                    // Clearing pending ticks before posting the next one keeps at most one tick
                    // queued, even though onPageSelected also posts ticks.
                    handler.removeMessages(0);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessageDelayed(message, 5000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Undoes the EventBus registration made in initViews and drops any queued carousel tick so the
     * handler stops moving the pager.
     */
    public void unregister3(){
        EventBus.getDefault().unregister(this);
        handler.removeMessages(0);
    }

    /**
     * Creates the reusable page ImageViews only on the first call; later calls keep the existing
     * list whatever length is passed, so the list stays at the size of the first call.
     */
    private void initPageViews(int length) {
        if (null == pageViews) {
            pageViews = new ArrayList();
            for (int j = 0; j < length; j++) {
                ImageView localImageView = new ImageView(this.context);
                localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.pageViews.add(localImageView);
            }
        }
    }

    /**
     * Adapter over the shared pageViews list; pages are never removed from the pager (destroyItem
     * is empty), so instantiateItem must cope with a view that is already attached.
     */
    public class MyViewPageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object){
        }

        @Override
        public void finishUpdate(View container){}

        /**
         * Returns the ad count, or 1 when there are no ads so the pager still shows the
         * placeholder image.
         */
        @Override
        public int getCount() {
            if (pageItems != null && pageItems.size() != 0) {
                return pageItems.size() ;

            } else {
                return 1;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Picks a view by position modulo the number of page views, places it in the pager and,
         * when ads are loaded, loads that ad's image and click action into it.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            Logger.log("xiaoming", position);
            // With 3 page views, position 4 reuses view 1, so a view can be asked for while it is
            // still attached elsewhere.
            ImageView imageView = (ImageView) pageViews.get(position % pageViews.size());
            imageView.setBackgroundResource(R.drawable.default_head_bg);
            try {
                // A view already in a parent is detached first because a View may have only one
                // parent; addView would throw otherwise.
                if (imageView.getParent() == null) {
                    ((ViewPager) container).addView((View) imageView, 0);


                } else {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                    ((ViewPager) container).addView((View) imageView, 0);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without ads the view keeps only the placeholder background set above.
            if (pageItems != null && pageItems.size() > 0) {

                ImageLoader.getInstance(context).displayImage(pageItems.get(position).imageUrl, imageView);
                // The ad is looked up when clicked, not when bound, so the current contents of
                // pageItems decide the target.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdInfo adInfo = pageItems.get(position);
                        Intent intent = null;
                        // An ad opens WebActivity with its linkUrl or ActivityActivity with its
                        // activityUrl; any other type does nothing on click.
                        if(adInfo.type.equals(AdInfo.TOWEBPAGE)){
                            intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", adInfo.linkUrl);
                            context.startActivity(intent);
                        }else if(adInfo.type.equals(AdInfo.TOACTIVITY)){
                            intent = new Intent(context, ActivityActivity.class);
                            intent.putExtra("url", adInfo.activityUrl);
                            context.startActivity(intent);
                        }
                    }
                });

            }
            // The returned key is the view itself, which is what isViewFromObject compares
            // against.
            return pageViews.get(position % pageViews.size());
        }

        /**
         * Matches a page view to its key by identity, as instantiateItem returns the view as its
         * own key.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Rebuilds the dot row from scratch: one 10x10 dot per ad, 10 pixels apart, with the first dot
     * highlighted to match page 0. The indicators array must already hold at least count slots.
     */
    private void showIndicators(int count) {
        indicatorGroup.setVisibility(View.VISIBLE);
        indicatorGroup.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(10, 10);
            view.setLayoutParams(linearParams);
            indicators[i] = view;
            if (i == 0) {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorGroup.addView(indicators[i], layoutParams);
        }
    }

    /**
     * Wires the title bar, the two address rows, the quote button and the weight controls; called
     * once from initViews after the widgets are found.
     */
    private void bindListeners() {
        // refreshCity is inherited from the base view and is not defined here.
        views.titleBar.setMenuRightListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                StepOneView.this.refreshCity();
            }
        });
        views.calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuote();
            }
        });
        // Both address rows open SenderActivity for result with request code 100; only the Type
        // extra differs, "2" here and "1" for the other row. Chosen addresses come back through
        // onEventMainThread(AddressSelectedEvent).
        views.shouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SenderActivity.class);
                intent.putExtra("Type", "2");
                ((Activity) StepOneView.this.context).startActivityForResult(intent, 100);
            }
        });
        // A click on the title bar view opens QQCallActivity for result, also with request code
        // 100.
        views.titleBar.setViewClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ((Activity) StepOneView.this.context).startActivityForResult(new Intent(StepOneView.this.context, QQCallActivity.class), 100);
            }
        });
        // The other address row, the one shown through jiAddress, opens the same screen with Type
        // "1".
        views.jiLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, SenderActivity.class);
                    intent.putExtra("Type", "1");
                    ((Activity) StepOneView.this.context).startActivityForResult(intent, 100);
            }
        });
        // The weight watcher below refreshes the prices after each change
        views.addButton.setOnClickListener(new View.OnClickListener() {
            // An empty field only shows a prompt; otherwise the value goes up by one, e.g. "4"
            // becomes "5". Setting the text runs the text watcher.
            @Override
            public void onClick(View v) {
                String weightText = views.weightInput.getText().toString().trim();
                if (TextUtils.isEmpty(weightText)) {
                    MessageToast.makeText(context, "请输入物品重量。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // parseInt throws NumberFormatException for text that is not a whole number.
                int weight = Integer.parseInt(weightText);
                weight++;
                views.weightInput.setText(String.valueOf(weight));
            }
        });
        // Steps the weight down by one through the same text path as the add button.
        views.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weightText = views.weightInput.getText().toString().trim();
                if (TextUtils.isEmpty(weightText)) {
                    MessageToast.makeText(context, "请输入物品重量。", Toast.LENGTH_SHORT).show();
                    return;
                }
                int weight = Integer.parseInt(weightText);
                // Keeps the weight at 1 or more: at "1" the click is ignored.
                if (weight <= 1)
                    return;
                weight--;
                views.weightInput.setText(String.valueOf(weight));
            }
        });
        // Every change of the weight text, typed or set in code (the buttons, refreshView), passes
        // through onTextChanged.
        views.weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than the s argument; both hold the same text at this
                // point.
                String weightText = views.weightInput.getText().toString().trim();
                if (TextUtils.isEmpty(weightText)) {
                    MessageToast.makeText(context, "请输入物品重量。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A quiet price refresh needs the city and both addresses; without them a weight
                // change only edits the text.
                if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().cityName)&&!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)&&!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress)) {
                        resetPrices();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the shown quote back to blank values with placeholder icons, then, if a weight is
     * entered and the city and both addresses are set, stores the weight and sends a
     * PriceRefreshRequest without the busy indicator. The blanks stay until
     * onEventMainThread(PriceEvent) fills them.
     */
    final void resetPrices() {
        // The size span runs from index 2 to the end (5), so the two-character label keeps its
        // size and the bracketed unit part is drawn at 12 dp.
        SpannableString styledText = new SpannableString("总价(元)");
        styledText.setSpan(new AbsoluteSizeSpan(12,true), 2, "总价(元)".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.money_title)).setText(styledText);

        Drawable topDrawable1 = getResources().getDrawable(R.drawable.icon_null);
        topDrawable1.setBounds(0, 0, topDrawable1.getMinimumWidth(), topDrawable1.getMinimumHeight());
        views.distanceText.setText("");
        views.totalText.setText("");
        views.originalTotal.setText("");
        // Gives the paint of the original price the strike-through flag so the pre-discount total
        // reads as crossed out.
        views.originalTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        views.distanceText.setCompoundDrawables(topDrawable1, null, null, null);
        views.totalText.setCompoundDrawables(topDrawable1, null, null, null);

        // The weight is read after the display is cleared, so an empty field still leaves blank
        // prices and a hidden coupon line.
        String weightText = views.weightInput.getText().toString().trim();
        views.couponInfo.setVisibility(View.GONE);
        if (TextUtils.isEmpty(weightText)) {
            return;
        }
        // Integer.valueOf throws for non-numeric text, so only whole-number weights reach the
        // request.
        if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().cityName)&&!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)&&!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress)) {
            views.costLayout.setVisibility(View.VISIBLE);
            TaskPlaceFragment.getTaskInfo().weight = Integer.valueOf(weightText);
            client.send(new PriceRefreshRequest(TaskPlaceFragment.getTaskInfo()));
        }
    }

    /**
     * Explicit quote from the calculate button: checks the weight, city, sender address and
     * receiver address in that order, shows a prompt for the first missing one and stops there.
     */
    final void requestQuote() {
        String weightText = views.weightInput.getText().toString().trim();
        if (TextUtils.isEmpty(weightText)) {
            MessageToast.makeText(context, "请输入物品重量。", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().cityName)){
            MessageToast.makeText(context, "请选择配送地城市。", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)){
            MessageToast.makeText(context, "请输入寄件人地址。", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress)){
            MessageToast.makeText(context, "请输入收件人地址。", Toast.LENGTH_LONG).show();
            return;
        }

        // The weight is written into the shared task info just before sending, so the request
        // carries the current field value.
        TaskPlaceFragment.getTaskInfo().weight = Integer.valueOf(weightText);
        // The busy indicator shown here is hidden by onEventMainThread(RequestFinishedEvent).
        showProgress(true);
        views.costLayout.setVisibility(View.VISIBLE);
        client.send(new PriceRequest(TaskPlaceFragment.getTaskInfo()));
    }


    /**
     * Resets the carousel to a single placeholder page, then asks the server for ads; the reply
     * arrives as an ActivityInfoEvent. Called from initViews and again when the city changes.
     */
    private void getActivityInfo(){
        // Three page views are created on the first call only.
        initPageViews(3);
        indicatorGroup.setVisibility(View.GONE);
        if (null == pageItems) {
            pageItems = new ArrayList();
        }
        // Emptying the ad list makes getCount return 1, so the adapter shows only the placeholder
        // page until the reply arrives.
        pageItems.clear();
        if (null == pagerAdapter) {
            this.pagerAdapter = new MyViewPageAdapter();
        }
        // Setting the adapter again makes the pager rebuild its pages from position 0.
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // Page 0 is reset directly because pages are never destroyed, so an image and click action
        // from an earlier ad could stay on the reused view.
        ImageView imageView = (ImageView) (pageViews.get(0));
        imageView.setImageResource(R.drawable.default_head_bg);
        imageView.setOnClickListener(null);
        client.send(new ActivityInfoRequest());
    }

    /**
     * Sizes the given view to the full screen width and a 26:64 height; with a 1080-pixel-wide
     * screen, height = 1080 * 26 / 64 = 438 after integer division. The context must be an
     * Activity, and the view must already have layout params.
     */
    private void setFocusImageViewScale(View imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int windowWidth = ((Activity)context).getWindowManager().getDefaultDisplay()
                .getWidth();
        layoutParams.height = windowWidth * 26 / 64;
        layoutParams.width = windowWidth;
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * Builds the screen once: inflates the layout, finds every widget, sets up the carousel,
     * registers for events, binds listeners and requests ads.
     */
    @Override
    protected void initViews() {
        // Asks the parents of this view not to intercept touch events, so the carousel can receive
        // horizontal swipes.
        this.requestDisallowInterceptTouchEvent(true);
        // Loaded here so refreshView can look up a city by name later.
        this.addresses = CityDao.getInstance(context).getCityList();
        views = new StepOneViews();
        rootView = inflater.inflate(R.layout.tab_fragment_task1_layout, null);
        views.titleBar = (CustomTitleBar) rootView.findViewById(R.id.ctb_title);
        views.titleBar.setLeftBtnImg(R.drawable.user_head);
        views.titleBar.setViewBackground(R.color.head_title_bg_blue_color);
        views.titleBar.setTitleColor(R.color.head_color_white);
        views.titleBar.setRightTitleColor(R.color.head_color_white);
        views.titleBar.setMenuRight(R.drawable.local_head);
        views.titleBar.setRightButtonVisibility(View.VISIBLE);
        views.calculateButton = (Button) rootView.findViewById(R.id.jisuan_btn);
        views.addButton = (ImageView) rootView.findViewById(R.id.add);
        views.deleteButton = (ImageView) rootView.findViewById(R.id.delete);
        views.jiAddress =(TextView)rootView.findViewById(R.id.addr_ji);
        views.jiAddressDetail = (TextView) rootView.findViewById(R.id.addr_ji_detail);
        views.shouAddress =(TextView)rootView.findViewById(R.id.addr_shou);
        views.shouAddressDetail = (TextView) rootView.findViewById(R.id.addr_shou_detail);
        views.weightInput = (EditText) rootView.findViewById(R.id.weight_txt);
        views.jiLayout = (LinearLayout) rootView.findViewById(R.id.ji_layout);
        views.shouLayout = (LinearLayout) rootView.findViewById(R.id.shou_layout);
        views.costLayout = (LinearLayout) rootView.findViewById(R.id.cost_layout);

        views.totalText = (TextView) rootView.findViewById(R.id.total_txt);
        views.originalTotal = (TextView) rootView.findViewById(R.id.original_total_txt);
        views.couponInfo = (TextView) rootView.findViewById(R.id.couponinfo_txt);
        views.distanceText = (TextView) rootView.findViewById(R.id.distance_txt);

        // The weight is set to 1 before bindListeners adds the text watcher, so this default does
        // not trigger a price refresh.
        views.weightInput.setText("1");
        views.weightInput.setSelection(views.weightInput.getText().toString().length());
        indicatorGroup = (LinearLayout) rootView.findViewById(R.id.group);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        this.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // On each page change, highlights the matching dot and restarts the five-second timer, so
        // a manual swipe also delays the next automatic move.
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicators != null) {
                    for (int i = 0; i < indicators.length; i++) {
                        if (indicators[i] != null) {
                            indicators[i].setBackgroundResource(i == position
                                    ? R.drawable.page_indicator_focused
                                    : R.drawable.page_indicator_unfocused);
                        }
                    }
                }
                // Removing pending ticks first keeps only one tick queued alongside the handler's
                // own rescheduling.
                handler.removeMessages(0);
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessageDelayed(message, 5000);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        // Shrinks the unit part of both column titles to 12 dp, from index 2 to the end of each
        // string.
        SpannableString styledText = new SpannableString("总价(元)");
        styledText.setSpan(new AbsoluteSizeSpan(12,true), 2, "总价(元)".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.money_title)).setText(styledText);

        SpannableString styledText2 = new SpannableString("距离(千米)");
        styledText2.setSpan(new AbsoluteSizeSpan(12,true), 2, "距离(千米)".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.distance_title)).setText(styledText2);


        // Registration must come before getActivityInfo so the ActivityInfoEvent reply can reach
        // this view; unregister3 removes it.
        EventBus.getDefault().register(this);
        bindListeners();
        // The pager needs its adapter, and pageViews must exist, before the resize below and
        // before the ad reply is handled.
        getActivityInfo();
        this.setFocusImageViewScale(pager);

    }
    public void showPrices(int price, int discount) {
        if(discount>0){
            // The total subtracts before dividing, so (1250 - 300) / 100 = 9.
            views.totalText.setText(String.valueOf((price-discount) / 100));
            views.originalTotal.setText(String.valueOf(price / 100));
            SpannableString styledText = new SpannableString("折后(元)");
            styledText.setSpan(new AbsoluteSizeSpan(12,true), 2, "折后(元)".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) rootView.findViewById(R.id.money_title)).setText(styledText);
            // The coupon amount is divided on its own: 300 / 100 = 3.
            views.couponInfo.setText("优惠券已抵扣"+discount/100+"元");
            views.couponInfo.setVisibility(View.VISIBLE);
        }else{
            views.totalText.setText(String.valueOf(price / 100));
            views.originalTotal.setText("");
            SpannableString styledText = new SpannableString("总价(元)");
            styledText.setSpan(new AbsoluteSizeSpan(12,true), 2, "总价(元)".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) rootView.findViewById(R.id.money_title)).setText(styledText);
            views.couponInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the whole form from the shared task info. With no task info, or no city and no
     * sender address, it starts a fresh order in a default city; otherwise it restores the
     * addresses, weight and any stored quote.
     */
    public void refreshView() {
        // Setting the weight runs the text watcher, which may call resetPrices when the city and
        // both addresses are already set.
        views.weightInput.setText("1");
        views.shouAddressDetail.setVisibility(View.GONE);
        views.jiAddressDetail.setVisibility(View.GONE);
        views.costLayout.setVisibility(View.GONE);
        // A fresh start is chosen when there is no task info, or when both city and sender address
        // are empty.
        if (TaskPlaceFragment.getTaskInfo()==null||(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().cityName)&&TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress))) {
            City selectCity;
            City currentCity = SettingsManager.getInstance(RootApplication.getInstance().getApplicationContext()).getCurrentCity();
            if (currentCity == null) {
                // Fall back to the city of the last known location
                Location appLocation = SettingsManager.getInstance(context).getLocation();
                if (appLocation != null && appLocation.getCity() != null) {
                    // The city name from the last location is matched exactly against the loaded
                    // list; the first match becomes the current city and is saved to settings.
                    for (City city : this.addresses) {
                        if (appLocation.getCity().equals(city.name)) {
                            currentCity = city;
                            SettingsManager.getInstance(RootApplication.getInstance().getApplicationContext()).setCurrentCity(currentCity);
                            break;
                        }
                    }
                }
            }
            // If neither settings nor location gives a city, selectCity stays null and the city
            // title is left blank.
            selectCity = currentCity;
            // The task info is reset before the chosen city's name and id are written into it, so
            // nothing from an earlier order remains.
            TaskPlaceFragment.getTaskInfo().reset();
            views.titleBar.setRightTitle("");
            views.jiAddress.setText("");
            views.jiAddressDetail.setText("");
            views.shouAddress.setText("");
            views.shouAddressDetail.setText("");
            if (selectCity != null){
                TaskPlaceFragment.getTaskInfo().orderCity = selectCity.name;
                TaskPlaceFragment.getTaskInfo().cityName = selectCity.name;
                TaskPlaceFragment.getTaskInfo().cityId = selectCity.id;
                views.titleBar.setRightTitle(selectCity.name);
            }

            Drawable topDrawable1 = getResources().getDrawable(R.drawable.icon_null);
            topDrawable1.setBounds(0, 0, topDrawable1.getMinimumWidth(), topDrawable1.getMinimumHeight());
            views.distanceText.setCompoundDrawables(topDrawable1, null, null, null);
            views.totalText.setCompoundDrawables(topDrawable1, null, null, null);


            views.distanceText.setText("");
            views.totalText.setText("");
        }else{
            // The quote area is shown only when both addresses are present.
            if((!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)&&!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress))){
                views.costLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().cityName)) {
                views.titleBar.setRightTitle(TaskPlaceFragment.getTaskInfo().cityName);
            } else {
                views.titleBar.setRightTitle("");
            }
            if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)) {
                views.jiAddress.setText(TaskPlaceFragment.getTaskInfo().senderAddress);
                if(!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderDetail)){
                    views.jiAddressDetail.setVisibility(View.VISIBLE);
                    views.jiAddressDetail.setText(TaskPlaceFragment.getTaskInfo().senderDetail);
                }
            } else {
                views.jiAddress.setText("");
                views.jiAddressDetail.setText("");
            }
            if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress)) {
                views.shouAddress.setText(TaskPlaceFragment.getTaskInfo().receiverAddress);
                if(!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverDetail)){
                    views.shouAddressDetail.setVisibility(View.VISIBLE);
                    views.shouAddressDetail.setText(TaskPlaceFragment.getTaskInfo().receiverDetail);
                }
            } else {
                views.shouAddress.setText("");
                views.shouAddressDetail.setText("");
            }

            // Restores the stored weight; this text change also passes through the watcher.
            views.weightInput.setText(String.valueOf(TaskPlaceFragment.getTaskInfo().weight));
            // A stored total above zero counts as an existing quote and is redrawn from the stored
            // price, discount and distance; otherwise placeholder icons are shown.
            if (TaskPlaceFragment.getTaskInfo().getPriceInfo().getTotalPrice() > 0) {
                showPrices(TaskPlaceFragment.getTaskInfo().getPriceInfo().getTotalPrice(), TaskPlaceFragment.getTaskInfo().getPriceInfo().getDiscount());
                views.distanceText.setText(String.valueOf(TaskPlaceFragment.getTaskInfo().distance));

                views.distanceText.setCompoundDrawables(null, null, null, null);
                views.totalText.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable topDrawable1 = getResources().getDrawable(R.drawable.icon_null);
                topDrawable1.setBounds(0, 0, topDrawable1.getMinimumWidth(), topDrawable1.getMinimumHeight());
                views.distanceText.setCompoundDrawables(topDrawable1, null, null, null);
                views.totalText.setCompoundDrawables(topDrawable1, null, null, null);
            }
        }
    }

    /**
     * Receives an address picked on the address screen and stores it as sender or receiver in the
     * shared task info, then updates that address row.
     */
    public void onEventMainThread(AddressSelectedEvent ev) {
        // Type "01" is the sender's address, anything else the receiver's
        if (ev != null && ev.getType().equals("01")) {
            // Prices are refreshed only when the other address is already set and the new name
            // differs from the stored address. A stored "Tower(Gate 2)" does not equal a new name
            // "Tower", so that pick still refreshes.
            boolean ifRefresh = true;
            if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress)){
                ifRefresh =false;
            }else if(!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)&&TaskPlaceFragment.getTaskInfo().senderAddress.equals(ev.getAddress().getName())){
                ifRefresh =false;
            }
            // A non-empty remark is appended in brackets: name "Tower" with remark "Gate 2" is
            // stored as "Tower(Gate 2)".
            if (TextUtils.isEmpty(ev.getAddress().getRemark())) {
                TaskPlaceFragment.getTaskInfo().senderAddress = ev.getAddress().getName();
            } else {
                TaskPlaceFragment.getTaskInfo().senderAddress = ev.getAddress().getName() + "(" + ev.getAddress().getRemark() + ")";
            }
            // Detail, coordinates and contact are copied as well, so the address row and the later
            // price request use the same picked place.
            TaskPlaceFragment.getTaskInfo().senderDetail = ev.getAddress().getDetail();
            TaskPlaceFragment.getTaskInfo().senderLatitude = ev.getAddress().getLatitude();
            TaskPlaceFragment.getTaskInfo().senderLongitude = ev.getAddress().getLongitude();
            TaskPlaceFragment.getTaskInfo().senderName = ev.getAddress().getContactName();
            TaskPlaceFragment.getTaskInfo().senderPhone = ev.getAddress().getContactPhone();
            views.jiAddress.setText(TaskPlaceFragment.getTaskInfo().senderAddress);

            if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderDetail)) {
                views.jiAddressDetail.setText(TaskPlaceFragment.getTaskInfo().senderDetail);
                views.jiAddressDetail.setVisibility(View.VISIBLE);
            }else{
                views.jiAddressDetail.setVisibility(View.GONE);
            }
            // resetPrices checks the weight again before it sends anything.
            if(ifRefresh)
                resetPrices();
        } else {
            // Receiver branch; it mirrors the sender branch with the roles swapped.
            boolean ifRefresh = true;
            if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddress)){
                ifRefresh =false;
            }else if(!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddress)&&TaskPlaceFragment.getTaskInfo().receiverAddress.equals(ev.getAddress().getName())){
                ifRefresh =false;
            }

            if (TextUtils.isEmpty(ev.getAddress().getRemark())) {
                TaskPlaceFragment.getTaskInfo().receiverAddress = ev.getAddress().getName();
            } else {
                TaskPlaceFragment.getTaskInfo().receiverAddress = ev.getAddress().getName() + "(" + ev.getAddress().getRemark() + ")";
            }
            TaskPlaceFragment.getTaskInfo().receiverDetail = ev.getAddress().getDetail();
            TaskPlaceFragment.getTaskInfo().receiverLatitude = ev.getAddress().getLatitude();
            TaskPlaceFragment.getTaskInfo().receiverLongitude = ev.getAddress().getLongitude();
            TaskPlaceFragment.getTaskInfo().receiverName = ev.getAddress().getContactName();
            TaskPlaceFragment.getTaskInfo().receiverPhone = ev.getAddress().getContactPhone();
            views.shouAddress.setText(TaskPlaceFragment.getTaskInfo().receiverAddress);

            if (!TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverDetail)) {
                views.shouAddressDetail.setText(TaskPlaceFragment.getTaskInfo().receiverDetail);
                views.shouAddressDetail.setVisibility(View.VISIBLE);
            }else{
                views.shouAddressDetail.setVisibility(View.GONE);
            }
            if(ifRefresh)
                resetPrices();
        }
    }

    /**
     * Fills the carousel from the server's ad list when the status is exactly "OK". An empty list
     * or any other status leaves the placeholder page in place.
     */
    public void onEventMainThread(final ActivityInfoEvent ev) {
        // This comparison is case-sensitive, unlike the price status check.
        if (ev.getStatus() != null && ev.getStatus().equals("OK")) {
            pageItems = ev.getAdList();
            if(pageItems!=null&&pageItems.size()>0){
                // The default getItemPosition keeps pages that already exist, so page 0 is not
                // built again here; its image and click action are therefore set directly below.
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
                // Page 0 gets the first ad directly; pages built later get theirs in
                // instantiateItem.
                ImageView imageView = (ImageView) (pageViews.get(0));
                ImageLoader.getInstance(context).displayImage(pageItems.get(0).imageUrl, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdInfo adInfo = pageItems.get(0);
                        Intent intent = null;
                        if(adInfo.type.equals(AdInfo.TOWEBPAGE)){
                            intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", adInfo.linkUrl);
                            context.startActivity(intent);
                        }else if(adInfo.type.equals(AdInfo.TOACTIVITY)){
                            intent = new Intent(context, ActivityActivity.class);
                            intent.putExtra("url", adInfo.activityUrl);
                            context.startActivity(intent);
                        }
                    }
                });
                // Dots and automatic paging start only with two or more ads; a single ad stays
                // still with no indicators.
                if (pageItems.size() > 1) {
                    indicators = new ImageView[pageItems.size()];
                    showIndicators(pageItems.size());
                    handler.removeMessages(0);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessageDelayed(message, 5000);
                }
            }
        }
    }

    /**
     * Reacts to a city change. If the new name matches the city already in the title, nothing
     * happens; otherwise the current order is dropped, the carousel is reloaded and the form is
     * redrawn.
     */
    public void onEventMainThread(final CityChangedEvent ev) {
        if(ev!=null&&ev.getCity()!=null){
            // Compares against the title text, so the current city is whatever the title bar
            // shows.
            if(ev.getCity().name.equals(views.titleBar.getRightTitle())){
                return ;
            }else{
                views.titleBar.setRightTitle(ev.getCity().name);
                // Clearing the task info makes refreshView take its fresh-start branch.
                TaskPlaceFragment.setTaskInfo(null);
                // 顶部广告
                getActivityInfo();
                refreshView();
            }
        }
    }


    /**
     * Hides the busy indicator when any request finishes, whatever its result.
     */
    public void onEventMainThread(final RequestFinishedEvent ev) {
        this.showProgress(false);
    }


    /**
     * Shows the quote when the status is "OK" in any letter case; any other status blanks the
     * distance and total and shows the placeholder icons.
     */
    public void onEventMainThread(final PriceEvent ev) {
        // ev.getResult() is only read on success.
        if (ev.getStatus() != null && ev.getStatus().equalsIgnoreCase("OK")) {
            this.views.distanceText.setText(String.valueOf(ev.getResult().distance));
            this.showPrices(ev.getResult().price, ev.getResult().discount);
            views.distanceText.setCompoundDrawables(null, null, null, null);
            views.totalText.setCompoundDrawables(null, null, null, null);

        } else {
            // The coupon line and original price are left as they are here; resetPrices or
            // showPrices update them.
            this.views.distanceText.setText("");
            views.totalText.setText("");
            Drawable topDrawable1 = getResources().getDrawable(R.drawable.icon_null);
            topDrawable1.setBounds(0, 0, topDrawable1.getMinimumWidth(), topDrawable1.getMinimumHeight());
            views.distanceText.setCompoundDrawables(topDrawable1, null, null, null);
            views.totalText.setCompoundDrawables(topDrawable1, null, null, null);
        }
    }



    /**
     * Each constructor only passes its arguments to BaseStepView; the widgets are set up in
     * initViews.
     */
    public StepOneView(Context ctx){
        super(ctx);
    }

    public StepOneView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public StepOneView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }
}
