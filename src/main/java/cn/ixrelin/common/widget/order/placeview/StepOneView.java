/*
 * Drives the first step of placing an order: it shows sender and receiver addresses, a parcel
 * weight, a pickup time, a price estimate and a promotional banner carousel, all read from and
 * written to the order returned by TaskPlaceFragment.getCurrentOrder(). Setup runs through
 * initViews, bindListeners and initData from the base view, and refreshAll then copies the current
 * order onto the widgets. Background work is queued on apiClient as jobs, and the results come
 * back through the EventBus onEventMainThread handlers, which update the order, the banners, the
 * notices and the price area. initViews registers with EventBus and release unregisters and stops
 * the carousel timer, so the two calls must be paired.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.Toast;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.business.order.view.FeeDetailView;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.NotifyShowView;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.ContactInfo;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.net.event.CityHolder;
import cn.ixrelin.event.message.UnreadCountEvent;
import cn.ixrelin.net.event.ExtraModelA;
import cn.ixrelin.net.event.ProfileModel;
import cn.ixrelin.net.event.ResultListModel;
import cn.ixrelin.net.event.TokenModel;
import cn.ixrelin.net.event.UserInfo;
import cn.ixrelin.job.ActivityInfoJob;
import cn.ixrelin.job.CheckJob;
import cn.ixrelin.job.ComputeCostsJob;
import cn.ixrelin.job.CostEstimationJob;

import com.wlx.common.imagecache.ImageCacheLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class StepOneView extends BasePlaceView {
    public static String TAG = "StepOneView";

    /**
     * Holder for every widget looked up in initViews; it is null until initViews runs, so no other
     * method may be called before that.
     */
    PlaceViews views;

    /**
     * City list loaded by initData, scanned by applyDefaultAddress to match the device location
     * against each city's url.
     */
    private ArrayList addressList;
    /**
     * Banner entries behind the carousel; when empty or null the adapter still reports one
     * placeholder page.
     */
    ArrayList<ContactInfo> bannerList;

    /**
     * Timer for the carousel, driven by message what=0; the banner handler sends it with a 5000 ms
     * delay and release removes it.
     */
    Handler autoScrollHandler = new StepOneCarouselHandler(this);
    /**
     * Cached notice messages for the chosen city; refreshAll reloads them only while this is null
     * or empty.
     */
    private List notifys;
    Handler dataHandler = new StepOneRefreshHandler(this);

    ViewPager pager;

    /**
     * Fixed pool of three ImageViews reused by the adapter, with page positions mapped onto it
     * modulo three.
     */
    ArrayList<ImageView> bannerViews;
    /**
     * One dot per banner; it must be sized to the banner count before showIndicators fills it.
     */
    ImageView[] indicators;
    /**
     * Latest price result; cleared whenever a new estimate is requested so a stale price is not
     * kept.
     */
    TaskPayment priceInfo;
    /**
     * Current order, cached from TaskPlaceFragment by refreshAll and by showPrice when still null.
     */
    private Order task;
    private ViewGroup indicatorGroup;
    private MyViewPageAdapter pageAdapter;
    private ProgressDialog progressDialog;

    public StepOneView(Context context) {
        super(context);
    }

    public StepOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepOneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the page dots from scratch, marking the first as focused to match the pager being
     * reset to page 0. Requires indicators to have at least size slots, or the array write fails.
     */
    private void showIndicators(int size) {
        indicatorGroup.setVisibility(View.VISIBLE);
        indicatorGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(10, 0, 0, 0);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorGroup.addView(indicators[i], itemParams);
        }
    }

    /**
     * Fills the price area from a pricing result: with a positive total it shows the amount and
     * placeholder text, otherwise it blanks the texts and shows the empty icon. For example, total
     * 1000 with coupon 200 puts formatFee(800) in totalText and formatFee(1000), struck through,
     * in originalTotal.
     */
    private void showPrice(TaskPayment info, String placeholder) {
        if (task == null) {
            task = getuTask();
        }
        if (info != null && info.getTotalAmount() > 0) {
            priceInfo = info;
            int total = info.getTotalAmount();
            int skip = info.getCouponAmount();
            // A coupon is shown as a struck-through original price next to the reduced total.
            if (skip > 0) {
                views.originalTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                views.totalText.setText(OrderUtils.formatFee(total - skip) + "");
                views.originalTotal.setText(OrderUtils.formatFee(total) + "");
                SpannableString p = new SpannableString("");
                p.setSpan(new AbsoluteSizeSpan(12, true), Math.min(2, "".length()), "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView pricetext = (TextView) rootView.findViewById(R.id.money_title);
                pricetext.setText(p);

            } else {
                views.totalText.setText(OrderUtils.formatFee(total) + "");
                views.originalTotal.setText("");

                SpannableString p = new SpannableString("");
                p.setSpan(new AbsoluteSizeSpan(12, true), Math.min(2, "".length()), "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView pricetext = (TextView) rootView.findViewById(R.id.money_title);
                pricetext.setText(p);
            }
            // The arrow that leads to the fee breakdown is only shown while a real price exists.
            views.rightArrow.setVisibility(View.VISIBLE);

            views.distanceText.setText(placeholder);
            views.distanceText.setCompoundDrawables(null, null, null, null);
            // Clears the empty icon that the no-price branch may have set earlier.
            views.totalText.setCompoundDrawables(null, null, null, null);

        } else {
            SpannableString p = new SpannableString("");
            p.setSpan(new AbsoluteSizeSpan(12, true), Math.min(2, "".length()), "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView pricetext = (TextView) rootView.findViewById(R.id.money_title);
            pricetext.setText(p);

            // Bounds must be set by hand because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws nothing without them.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            views.distanceText.setCompoundDrawables(drawable, null, null, null);
            views.totalText.setCompoundDrawables(drawable, null, null, null);

            views.distanceText.setText("");
            views.totalText.setText("");
            views.originalTotal.setText("");
            views.originalTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            views.rightArrow.setVisibility(View.GONE);

        }
        // The extra-charge notice depends only on getPointer() being positive, whichever price
        // branch ran.
        if (info != null && info.getPointer() > 0) {
            views.nightText.setVisibility(View.VISIBLE);
        } else {
            views.nightText.setVisibility(View.INVISIBLE);
        }

        // The cost area is shown only once both the sender address (couponInfo) and the receiver
        // address (receiverName) are filled in; task must be non-null here.
        if (TextUtils.isEmpty(task.couponInfo) || TextUtils.isEmpty(task.receiverName)) {
            views.costLayout.setVisibility(View.GONE);
        } else {
            views.costLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the coupon description and the coupon-deduction text into one line, hiding the view
     * when both parts are empty; for example a null description with amount 0 hides it.
     */
    private void showCoupon(String couponinfo, int couponAmount) {
        StringBuffer info = new StringBuffer();
        if (!StringUtils.isBlank(couponinfo)) {
            info.append(couponinfo);
        }
        if (couponAmount > 0) {
            info.append("   " + "优惠券已抵扣" + OrderUtils.formatFee(couponAmount) + "");
        }

        if (StringUtils.isBlank(info.toString())) {
            views.couponText.setVisibility(View.GONE);
        } else {
            views.couponText.setText(info.toString());
            views.couponText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the three reusable banner views only once, so repeated resets keep the same
     * instances the pager already holds.
     */
    private void initBannerViews() {
        if (bannerViews == null) {
            bannerViews = new ArrayList<ImageView>();
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerViews.add(imageView);
            }
        }
    }

    /**
     * Resets the carousel to a single placeholder page and queues ActivityInfoJob; bannerList is
     * filled later by the ResultListModel handler.
     */
    private void getActivityInfo() {
        initBannerViews();
        indicatorGroup.setVisibility(View.GONE);

        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        bannerList.clear();
        if (pageAdapter == null) {
            pageAdapter = new MyViewPageAdapter();
        }
        pager.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();
        // Page 0 is forced back to the default image with no click action, so an old banner cannot
        // stay visible or clickable after the reset.
        pager.setCurrentItem(0, false);
        ImageView iv = bannerViews.get(0);
        iv.setImageResource(R.drawable.default_head_bg);
        iv.setOnClickListener(null);

        apiClient.addJob(new ActivityInfoJob());
    }

    private Order getuTask() {
        return TaskPlaceFragment.getCurrentOrder();
    }

    /**
     * Silent re-estimate used when an address changes: it returns without any message unless
     * weight, payInfo, sender and receiver are all set. It stores the weight as the order
     * priority, drops the old price and detail, and queues CostEstimationJob.
     */
    final void submitOrder() {
        String weightLbl = views.weightText.getText().toString().trim();
        if (TextUtils.isEmpty(weightLbl) || TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().payInfo)
                || TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().couponInfo) || TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().receiverName)) {
            return;
        }
        views.costLayout.setVisibility(View.VISIBLE);
        // Integer.valueOf throws on non-numeric text; the weight text is only written by
        // setWeightT, which always writes digits.
        TaskPlaceFragment.getCurrentOrder().priority = Integer.valueOf(weightLbl);
        priceInfo = null;
        TaskPlaceFragment.getCurrentOrder().setDetail(null);
        apiClient.addJob(new CostEstimationJob(TaskPlaceFragment.getCurrentOrder()));
    }

    /**
     * User-triggered version of submitOrder: each missing input produces its own toast, checked in
     * a fixed order, and on success it opens the progress dialog and queues ComputeCostsJob. The
     * validation reads the cached task, so refreshAll must have run first.
     */
    final void validateAndSubmit() {
        String weightLbl = views.weightText.getText().toString().trim();
        if (TextUtils.isEmpty(weightLbl)) {
            CustomToast.make(context, "", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(task.payInfo)) {
            CustomToast.make(context, "", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(task.couponInfo)) {
            CustomToast.make(context, "请输入寄件人地址。", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(task.receiverName)) {
            CustomToast.make(context, "请输入收件人地址。", Toast.LENGTH_LONG).show();
        } else {
            task.priority = Integer.valueOf(weightLbl);
            priceInfo = null;
            TaskPlaceFragment.getCurrentOrder().setDetail(null);
            // The dialog is stored back so the UserInfo handler can close the same instance.
            progressDialog = CommonUtils.showProgressDialog(context, true, "", progressDialog);
            views.costLayout.setVisibility(View.VISIBLE);
            apiClient.addJob(new ComputeCostsJob(TaskPlaceFragment.getCurrentOrder()));
        }
    }

    /**
     * Returns the order's own detail object with both statuses reset to 0, not a fresh copy;
     * task.getDetail() must be non-null.
     */
    private TaskPayment newPriceInfo() {
        TaskPayment price = task.getDetail();
        price.setUStatus(0);
        price.setTStatus(0);
        return price;
    }

    /**
     * Picks the city for the order: the saved choice if any, otherwise the first city whose url
     * equals the located city name, which is then saved as the choice. When a city is found, its
     * url goes into senderName and payInfo and its title into pickupAddress.
     */
    private void applyDefaultAddress() {
        LinkInfo selectedCity = PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).getChooseCity();
        LinkInfo port = selectedCity;
        if (selectedCity == null) {
            AddressDetail loc = PersonalPreference.getInstance(context).getLocation();

            if (loc != null && loc.getCity() != null) {
                // Needs addressList from initData; with no match, port stays null and the order is
                // left unchanged.
                for (Iterator iterator = addressList.iterator(); iterator.hasNext(); ) {
                    LinkInfo city = (LinkInfo) iterator.next();
                    if (loc.getCity().equals(city.url)) {
                        PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setChooseCity(city);
                        port = city;
                        break;
                    }
                }
            }

        }
        if (port != null) {
            task.senderName = port.url;
            task.payInfo = port.url;
            task.pickupAddress = port.title;
            views.titleBar.setRightTitle(port.url);
        }
    }

    /**
     * Mirrors the order's address fields onto the title bar and the two address rows; a detail
     * line appears only when both its address and its extra label are non-empty.
     */
    private void refreshAddressViews() {
        if (!TextUtils.isEmpty(task.payInfo)) {
            views.titleBar.setRightTitle(task.payInfo);
        } else {
            views.titleBar.setRightTitle("");
        }
        if (!TextUtils.isEmpty(task.couponInfo)) {
            views.senderAddr.setText(task.couponInfo);
            if (!TextUtils.isEmpty(task.transId)) {
                views.senderDetail.setVisibility(View.VISIBLE);
                views.senderDetail.setText(task.transId);
            } else {
                views.senderDetail.setVisibility(View.GONE);
            }
        } else {
            views.senderDetail.setVisibility(View.GONE);
            views.senderAddr.setText("");
            views.senderDetail.setText("");
        }

        if (!TextUtils.isEmpty(task.receiverName)) {
            views.receiverAddr.setText(task.receiverName);
            if (!TextUtils.isEmpty(task.senderPhone)) {
                views.receiverDetail.setVisibility(View.VISIBLE);
                views.receiverDetail.setText(task.senderPhone);
            } else {
                views.receiverDetail.setVisibility(View.GONE);
            }
        } else {
            views.receiverDetail.setVisibility(View.GONE);
            views.receiverAddr.setText("");
            views.receiverDetail.setText("");
        }
    }

    /**
     * Reads the notices stored for the chosen city title; any exception is swallowed, and with no
     * chosen city the view is left as it was.
     */
    private void loadNotifys() {
        try {
            LinkInfo selectedCity = PersonalPreference.getInstance(RootApplication.getInstance()).getChooseCity();
            if (selectedCity != null) {
                notifys = AppDataDao.getInstance(context).getNotifyMessages((selectedCity.title));
                views.notifyView.setNotifys(notifys);
                if (notifys != null && notifys.size() > 0) {
                    views.notifyView.setVisibility(View.VISIBLE);
                } else {
                    views.notifyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The title-bar dot follows the stored unread count, shown only while it is above zero.
     */
    private void updateDotVisibility() {
        if (PersonalPreference.getInstance(context).getNotifyCount() > 0) {
            views.titleBar.setDotVisibility(View.VISIBLE);
        } else {
            views.titleBar.setDotVisibility(View.GONE);
        }
    }

    private void postUpdateEvent() {
        apiClient.addJob(new CheckJob());
    }

    /**
     * Sizes the banner to the full screen width with a 64:26 ratio using integer maths; for a
     * width of 1080 the height is 1080*26/64 = 438. The context must be an Activity and the view
     * must already have layout params.
     */
    private void setFocusImageViewScale(View imageView) {
        //动态设置广告图片大小，宽度为手机屏宽，高度为：手机屏宽*26/64
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int Screen_Width = display.getWidth();
        int Height = Screen_Width * 26 / 64;

        lp.height = Height;
        lp.width = Screen_Width;
        imageView.setLayoutParams(lp);
    }

    /**
     * Shows the weight with a floor of 5: any value of 5 or less shows 5 and disables the decrease
     * button, for example 3 shows 5. It only changes the widgets; the order priority is written at
     * submit time.
     */
    final void setWeightT(int weightT) {
        if (weightT <= 5) {
            views.deleteButton.setEnabled(false);
            views.weightText.setText("5");
            views.kgText.setText("");
            views.deleteButton.setImageResource(R.drawable.delete_img0);
        } else {
            views.deleteButton.setEnabled(true);
            views.weightText.setText(String.valueOf(weightT));
            views.deleteButton.setImageResource(R.drawable.delete_img1);
            views.kgText.setText("");
        }
    }

    @Override
    protected void initViews() {
        // Stops parent views from taking touch events, so pager swipes are not stolen.
        requestDisallowInterceptTouchEvent(true);
        views = new PlaceViews();
        views.titleBar = (CustomTitleBar) rootView.findViewById(R.id.ctb_title);
        views.titleBar.setLeftBtnImg(R.drawable.user_head);
        views.titleBar.setViewBackground(R.color.head_title_bg_blue_color);
        views.titleBar.setTitleColor(R.color.head_color_white);
        views.titleBar.setRightTitleColor(R.color.head_color_white);
        views.titleBar.setMenuRight(R.drawable.local_head);
        views.titleBar.setRightButtonVisibility(View.VISIBLE);

        views.calcButton = (Button) rootView.findViewById(R.id.jisuan_btn);
        views.addButton = (ImageView) rootView.findViewById(R.id.add);
        views.deleteButton = (ImageView) rootView.findViewById(R.id.delete);
        views.senderAddr = (TextView) rootView.findViewById(R.id.addr_ji);
        views.senderDetail = (TextView) rootView.findViewById(R.id.addr_ji_detail);
        views.receiverAddr = (TextView) rootView.findViewById(R.id.addr_shou);
        views.receiverDetail = (TextView) rootView.findViewById(R.id.addr_shou_detail);
        views.weightText = (TextView) rootView.findViewById(R.id.weight_txt);
        views.kgText = (TextView) rootView.findViewById(R.id.kg_txt);
        views.senderLayout = (LinearLayout) rootView.findViewById(R.id.ji_layout);
        views.receiverLayout = (LinearLayout) rootView.findViewById(R.id.shou_layout);


        views.costLayout = (LinearLayout) rootView.findViewById(R.id.cost_layout);

        views.totalText = (TextView) rootView.findViewById(R.id.total_txt);
        views.originalTotal = (TextView) rootView.findViewById(R.id.original_total_txt);
        views.couponText = (TextView) rootView.findViewById(R.id.couponinfo_txt);
        views.distanceText = (TextView) rootView.findViewById(R.id.distance_txt);

        views.timeText = (TextView) rootView.findViewById(R.id.time_txt);
        views.nightText = (TextView) rootView.findViewById(R.id.night_txt);

        views.totalLayout = (RelativeLayout) rootView.findViewById(R.id.total_layout);

        views.timeLayout = (LinearLayout) rootView.findViewById(R.id.time_layout);
        views.rightArrow = (ImageView) rootView.findViewById(R.id.right_array);
        views.feeDetailView = (FeeDetailView) rootView.findViewById(R.id.feedetail_layout);
        views.notifyView = (NotifyShowView) rootView.findViewById(R.id.layout_notify);

        indicatorGroup = (LinearLayout) rootView.findViewById(R.id.group);
        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // Both title labels get a 12dp span over characters 2 to the end, clamped by Math.min to
        // the label's length.
        SpannableString p = new SpannableString("");
        p.setSpan(new AbsoluteSizeSpan(12, true), Math.min(2, "".length()), "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView pricetext = (TextView) rootView.findViewById(R.id.money_title);
        pricetext.setText(p);

        SpannableString pd = new SpannableString("");
        pd.setSpan(new AbsoluteSizeSpan(12, true), Math.min(2, "".length()), "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView distancetext = (TextView) rootView.findViewById(R.id.distance_title);
        distancetext.setText(pd);
        // Registration must be matched by release, or the bus keeps a reference to this view.
        EventBus.getDefault().register(this);

        //设置广告图片大小
        setFocusImageViewScale(pager);
        // Sizing happens before the carousel reset so the first banner is laid out at its final
        // height.
        getActivityInfo();

    }

    /**
     * Stores the pickup choice on the order: rating 0 means no time and sets userId to 0,
     * otherwise userId holds the time in epoch milliseconds and the formatted time is shown.
     */
    public void showTime(int rating, Date workDate) {
        TaskPlaceFragment.getCurrentOrder().rating = rating;
        if (rating == 0) {
            views.timeText.setText("");
            TaskPlaceFragment.getCurrentOrder().userId = 0l;
        } else {
            TaskPlaceFragment.getCurrentOrder().userId = workDate.getTime();
            views.timeText.setText("" + DateUtil.formatTime(workDate));
        }
    }

    /**
     * Connects each interactive widget to its listener class, each given this view so it can call
     * back into the methods here.
     */
    @Override
    protected void bindListeners() {
        views.totalLayout.setOnClickListener(new StepOneSubmitListener(this));
        pager.setOnPageChangeListener(new StepOnePageChangeListener(this));
        views.titleBar.setMenuRightListener(new StepOneCityClickListener(this));
        views.senderLayout.setOnClickListener(new StepOnePoiSearchListener(this));
        views.receiverLayout.setOnClickListener(new StepOneShopSearchListener(this));
        views.titleBar.setViewClickListener(new StepOneTitleBarListener(this));
        views.calcButton.setOnClickListener(new StepOneRefreshListener(this));
        views.addButton.setOnClickListener(new StepOneWeightListener(this));
        views.deleteButton.setOnClickListener(new StepOneWeightDeleteListener(this));
        views.timeLayout.setOnClickListener(new StepOneDatePickerListener(this));
    }

    @Override
    protected void initData() {
        addressList = AppDataDao.getInstance(context).getCityList();
    }

    public void setmProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Stops the carousel timer and the notice view, and detaches from EventBus; call it once for
     * each initViews.
     */
    public void release() {
        autoScrollHandler.removeMessages(0);
        views.notifyView.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the whole screen from the current order. The order matters: task must be fetched
     * before newPriceInfo reads its detail, and applyDefaultAddress must run before
     * refreshAddressViews so the title bar shows the default city.
     */
    public void refreshAll() {
        task = getuTask();
        TaskPayment detail = newPriceInfo();

        applyDefaultAddress();
        refreshAddressViews();
        setWeightT(task.priority);
        // userId holds the pickup time in milliseconds, so it is turned back into a Date for
        // display.
        showTime(TaskPlaceFragment.getCurrentOrder().rating, DateUtil.toDate(task.userId));
        showPrice(detail, task.city);
        showCoupon(detail.getReturnedReason(), detail.getCouponAmount());

        updateDotVisibility();
        if (notifys == null || notifys.size() == 0) {
            loadNotifys();
        }
    }

    /**
     * Closes the fee breakdown only if it is on screen, and always tells the listener to stop
     * intercepting with 0.
     */
    public void hideFeeDetail() {
        if (views.feeDetailView.isShown()) {
            views.feeDetailView.hide();
        }
        if (viewListener != null)
            viewListener.intercept(0);
    }

    public View getFeeDetailView() {
        return views.feeDetailView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_fragment_task1_layout;
    }


    public void onEventMainThread(UnreadCountEvent extra) {
        updateDotVisibility();
    }

    public void onEventMainThread(ExtraModelA extra) {
        loadNotifys();
    }

    /**
     * Applies an address picked by the user: token "01" fills the sender fields, any other value
     * fills the receiver fields. A new estimate is requested only when the other side is already
     * filled and the text differs from the stored one. For example, picking a sender while no
     * receiver is set stores it without pricing.
     */
    public void onEventMainThread(TokenModel token) {
        boolean priceChange = true;
        Order uTask = getuTask();
        if (token != null && token.getToken().equals("01")) {
            if ((TextUtils.isEmpty(uTask.receiverName)) || (!TextUtils.isEmpty(uTask.couponInfo) && uTask.couponInfo.equals(token.getAddressDetail().getDetail())))
                priceChange = false;
            // A district is appended in brackets, so detail "X" with district "Y" becomes "X(Y)".
            if (TextUtils.isEmpty(token.getAddressDetail().getDistrict())) {
                uTask.couponInfo = token.getAddressDetail().getDetail();
            } else {
                uTask.couponInfo = token.getAddressDetail().getDetail() + "(" + token.getAddressDetail().getDistrict() + ")";
            }
            // Sender extras are spread over these order fields, and refreshAddressViews and the
            // validation read them back from the same fields.
            uTask.transId = (token.getAddressDetail().getLabel());
            uTask.price = token.getAddressDetail().getLatitude();
            uTask.distance = token.getAddressDetail().getLongitude();
            uTask.pickupAddress = token.getAddressDetail().getContactName();
            uTask.deliveryAddress = token.getAddressDetail().getContactPhone();
            views.senderAddr.setText(TaskPlaceFragment.getCurrentOrder().couponInfo);
            if (!TextUtils.isEmpty(uTask.transId)) {
                views.senderDetail.setText(uTask.transId);
                views.senderDetail.setVisibility(View.VISIBLE);
            } else {
                views.senderDetail.setVisibility(View.GONE);
            }
        } else {
            // Receiver-side version of the same rule: no estimate without a sender, or when the
            // receiver text is unchanged.
            if ((TextUtils.isEmpty(uTask.couponInfo)) || (!TextUtils.isEmpty(uTask.receiverName) && uTask.receiverName.equals(token.getAddressDetail().getDetail())))
                priceChange = false;
            if (TextUtils.isEmpty(token.getAddressDetail().getDistrict())) {
                uTask.receiverName = token.getAddressDetail().getDetail();
            } else {
                uTask.receiverName = token.getAddressDetail().getDetail() + "(" + token.getAddressDetail().getDistrict() + ")";
            }
            // Receiver extras land in these order fields, mirroring the sender mapping above.
            uTask.senderPhone = token.getAddressDetail().getLabel();
            uTask.latitude = token.getAddressDetail().getLatitude();
            uTask.longitude = token.getAddressDetail().getLongitude();
            uTask.receiverPhone = token.getAddressDetail().getContactName();
            uTask.remark = token.getAddressDetail().getContactPhone();
            views.receiverAddr.setText(uTask.receiverName);
            if (!TextUtils.isEmpty(uTask.senderPhone)) {
                views.receiverDetail.setText(uTask.senderPhone);
                views.receiverDetail.setVisibility(View.VISIBLE);
            } else {
                views.receiverDetail.setVisibility(View.GONE);
            }
        }
        if (priceChange) {
            submitOrder();
        }
    }

    /**
     * Fills the carousel from a banner list, but only when getStatus() is non-null and equal to
     * the value compared here. With more than one banner it builds the dots and starts the 5000 ms
     * auto-scroll, first clearing any pending message so timers never stack.
     */
    public void onEventMainThread(ResultListModel list) {
        if (list.getStatus() != null && list.getStatus().equals("")) {
            bannerList = list.getItems();
            if (bannerList != null && bannerList.size() > 0) {
                pageAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);

                // Page 0 was created earlier as the placeholder, and the adapter's default
                // getItemPosition keeps existing pages, so its image and click action are set here
                // directly.
                ImageView setImage = bannerViews.get(0);

                ImageCacheLoader.getInstance(context).displayImage(bannerList.get(0).name, setImage);
                setImage.setOnClickListener(new StepOneBannerClickListener(this));
                if (bannerList.size() > 1) {
                    indicators = new ImageView[bannerList.size()];
                    showIndicators(bannerList.size());
                    autoScrollHandler.removeMessages(0);
                    Message msg = autoScrollHandler.obtainMessage();
                    msg.what = 0;
                    autoScrollHandler.sendMessageDelayed(msg, 5000L);
                }
            }
        }
    }

    /**
     * A city different from the one in the title bar drops the current order, then resets banners,
     * refreshes every view and queues CheckJob.
     */
    public void onEventMainThread(CityHolder holder) {
        if (holder != null && holder.getCity() != null
                && !holder.getCity().url.equals(views.titleBar.getRightTitle())) {
            TaskPlaceFragment.setCurrentOrder(null);
            getActivityInfo();
            refreshAll();
            postUpdateEvent();
        }
    }

    /**
     * Keeps a price from the profile when the name check passes, and closes the progress dialog
     * from validateAndSubmit whether or not it does.
     */
    public void onEventMainThread(UserInfo model) {
        if (model.getName() != null && model.getName().equalsIgnoreCase("")) {
            priceInfo = OrderUtils.toOrderDetail(model.getProfile());
        }

        CommonUtils.showProgressDialog(context, false, "", progressDialog);
    }

    /**
     * Applies a distance and price result on success. Otherwise it resets the price area with a
     * fresh TaskPayment and hides the coupon line, because showCoupon(null, 0) builds empty text.
     */
    public void onEventMainThread(ProfileModel model) {
        if (model.getUrl() != null && model.getUrl().equalsIgnoreCase("")) {
            views.distanceText.setText(String.valueOf(model.getProfile().distance));
            priceInfo = OrderUtils.toOrderDetail(model.getProfile());
            showPrice(priceInfo, model.getProfile().distance);
            showCoupon(model.getProfile().note, model.getProfile().couponAmount);
        } else {
            showPrice(new TaskPayment(), "");
            showCoupon(null, 0);
        }
    }

    /**
     * Plain holder for the screen's widgets, filled once by initViews.
     */
    public class PlaceViews {

        Button calcButton;
        TextView  receiverAddr;
        TextView senderAddr;
        TextView senderDetail;
        TextView weightText;
        TextView receiverDetail;
        TextView kgText;
        ImageView addButton;
        ImageView deleteButton;
        TextView originalTotal;
        TextView totalText;
        TextView distanceText;
        LinearLayout senderLayout;
        LinearLayout receiverLayout;
        LinearLayout costLayout;
        TextView couponText;
        TextView timeText;
        TextView nightText;
        LinearLayout timeLayout;
        FeeDetailView feeDetailView;
        RelativeLayout totalLayout;

        ImageView rightArrow;

        NotifyShowView notifyView;
        CustomTitleBar titleBar;


    }

    /**
     * Carousel adapter backed by bannerList and the three-view pool; it reports at least one page
     * so the placeholder shows while no banners are loaded.
     */
    public class MyViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerList == null || bannerList.size() == 0 ? 1 : bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Left empty on purpose: pooled views are detached and re-added in instantiateItem instead
         * of being removed here.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }


        /**
         * Takes pooled view position mod 3, detaches it from any previous parent (a view can have
         * only one parent), adds it to the pager and loads that banner's image. position is below
         * getCount, so bannerList.get(position) stays in range.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            DebugLog.log("huashao", position);
            ImageView setImage = bannerViews.get(position % bannerViews.size());
            setImage.setBackgroundResource(R.drawable.default_head_bg);
            try {
                if (setImage.getParent() == null) {
                    ((ViewPager) view).addView(setImage, 0);
                } else {
                    ((ViewGroup) setImage.getParent()).removeView(setImage);
                    ((ViewPager) view).addView(setImage, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bannerList != null && bannerList.size() > 0) {
                ImageCacheLoader.getInstance(context).displayImage(bannerList.get(position).name, setImage);
                setImage.setOnClickListener(new StepOneBannerPageClickListener(StepOneView.this, position));
            }

            return bannerViews.get(position % bannerViews.size());
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * The default answer, POSITION_UNCHANGED, means notifyDataSetChanged never rebuilds pages
         * that already exist.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }


}
