/*
 * Drives the second step of placing a delivery order: it shows price, distance, weight and
 * addresses from the task info held statically by TaskPlaceFragment, lets the user edit sender and
 * receiver contacts and goods, choose immediate or appointment mode, pick a coupon, and, if not
 * logged in, log in with an SMS captcha. fillViews copies task info into the widgets, and
 * getViewData copies widget text back, so every path that hands control elsewhere calls
 * getViewData (directly or through notifyListener) first. initViews must run before anything else,
 * because it fills the ViewHolder and registers the view on the default EventBus. Results of
 * login, captcha, voice SMS, contact picking and coupon selection then arrive as onEventMainThread
 * calls, which update task info and redraw. unregisterBus detaches the view from the bus again;
 * the static countdown is shared by every instance.
 */
package cn.ixrelin.view.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.activity.CouponstatisListActivity;
import cn.ixrelin.bean.OrderBean;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.fragment.TaskPlaceFragment;
import cn.ixrelin.net.event.CaptchaEvent;
import cn.ixrelin.net.event.ClearCouponEvent;
import cn.ixrelin.net.event.ContactEvent;
import cn.ixrelin.net.event.CouponEvent2;
import cn.ixrelin.net.event.LoginEvent;
import cn.ixrelin.net.event.VoiceSmsEvent;
import cn.ixrelin.net.request.CaptchaRequest;
import cn.ixrelin.util.DateUtil;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.VoiceCallDialog;

import de.greenrobot.event.EventBus;

public class StepTwoView extends BaseStepView {

    /**
     * Captcha resend countdown shared by all instances; -1 means idle and is the only value that
     * lets getCaptcha send a request, 60 is set when a request goes out, and the background thread
     * decrements it back down to -1.
     */
    public static int countdown = -1;
    ViewHolder viewHolder;
    private View rootView;
    /**
     * Receives handleLeftClick(0) from notifyListener, after the form text has been saved into
     * task info.
     */
    public CustomTitleBar.TitleBarClickListener viewListener;
    /**
     * Kept false while fillViews sets the radio group, so the appointment branch of the check
     * listener returns without touching orderMode or the time layout; set true again once
     * fillViews has resolved the mode.
     */
    Boolean dataLoaded = false;

    /**
     * Widgets looked up once in initViews and reused by every method; all fields are null until
     * initViews runs.
     */
    public class ViewHolder {
        public LinearLayout loginLayout; //登陆布局
        public EditText accountEdit; //登陆 手机号输入框
        public EditText passwordEdit; //登陆 密码
        public Button getCaptchaButton ;// 登陆 获取验证码

        public ImageView fromNameTelImage;//寄件人 电话
        public ImageView toNameTelImage;//收件人 电话
        ScrollView scrollView;//滚动布局
        Button postButton;//提交按钮
        CustomTitleBar titleBar; //标题
        TextView weightText;//重量
        TextView totalAmountText;//总价
        TextView distanceText;//距离
        TextView activityDesText;//活动说明
        TextView sendAddrText;//发件人地址
        TextView receiveAddrText;//收件人地址
        EditText sendPhoneEdit;//发件人手机号
        EditText receivePhoneEdit;//收件人手机号
        EditText sendNameEdit;//发件人姓名
        EditText receiveNameEdit;//收件人姓名
        EditText goodsNameEdit;//货物说明
        EditText remarkEdit;//备注说明

        public TextView voicePassLayout; //语音短信 验证码提示
        LinearLayout activityLayout; //活动布局
        RadioGroup headRadioGroup; //下单 选择时间
        RadioButton immediateRadio; //下单 立即
        RadioButton orderRadio; //下单 预约
        TextView timeText;
        LinearLayout timeLayout; //时间布局


        RelativeLayout couponCodeLayout; //红包输入布局 
        TextView couponCodeText; //红包 使用

        RelativeLayout activityValueLayout; //活动金额计算布局 
        TextView activityText; //活动金额
        TextView realAmountText;//真实支付金额
        LinearLayout realAmountLayout; //真实支付金额布局 
    }

    /**
     * Redraws coupon, activity discount and payable amount from the shared order, whose amounts
     * are in hundredths of a yuan. A logged-in user gets a coupon row that opens the coupon list;
     * otherwise the row only moves focus to the phone field. Listeners are replaced on each call,
     * so the click behaviour always follows the login state at the last refresh.
     */
    public void refreshPriceViews(){
        if (currentUser != null && currentUser.isLogin()){
            int activityAmount = TaskPlaceFragment.getTaskInfo().getOrder().getActivityAmount();
            if (activityAmount > 0){
                // Integer division drops the fraction: 250 shows as "2元".
                viewHolder.activityText.setText(String.valueOf(activityAmount / 100 + "元"));
                viewHolder.activityValueLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.activityValueLayout.setVisibility(View.GONE);
                viewHolder.couponCodeLayout.setVisibility(View.VISIBLE);
            }
            
            // Passes city, task number, total, the current coupon number and coupon type, so the
            // list can mark the coupon already chosen; the choice comes back as CouponEvent2.
            viewHolder.couponCodeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, CouponstatisListActivity.class);
                    intent.putExtra("citycode", TaskPlaceFragment.getTaskInfo().cityCode);
                    intent.putExtra("tasknumber", TaskPlaceFragment.getTaskInfo().taskNumber);
                    intent.putExtra("amount", TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount());
                    intent.putExtra("couponNumber", TaskPlaceFragment.getTaskInfo().getOrder().getCouponNumber());
                    intent.putExtra("type", TaskPlaceFragment.getTaskInfo().couponType);
                    context.startActivity(intent);
                }
            });

            // The amount replaces the prompt only when a coupon number is set and its amount is
            // positive, so a number with amount 0 still shows the prompt.
            if (TaskPlaceFragment.getTaskInfo().getOrder().getCouponNumber() != null
                    && TaskPlaceFragment.getTaskInfo().getOrder().getCouponAmount() > 0){
                viewHolder.couponCodeText.setText(TaskPlaceFragment.getTaskInfo().getOrder().getCouponAmount() / 100 + "元");
            }else{
                viewHolder.couponCodeText.setText("使用优惠券");
            }
        }else{
            viewHolder.activityValueLayout.setVisibility(View.GONE);
            viewHolder.couponCodeText.setText("登陆后可使用优惠券");
            viewHolder.couponCodeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    viewHolder.accountEdit.requestFocus();
                }
            });
        }
        
        // Two decimals of the clamped net amount: total 2000, coupon 500, activity 0 gives 1500,
        // shown as "15.00元".
        viewHolder.realAmountText.setText(String.format("%.2f", calculateAmount(TaskPlaceFragment.getTaskInfo().getOrder()) / 100.0) + "元");
    }

    /**
     * Total minus coupon minus activity discount, floored at zero: total 1000 with a 1500 coupon
     * gives -500, returned as 0.
     */
    private int calculateAmount(OrderBean order){
        int result = order.getTotalAmount() - order.getCouponAmount() - order.getActivityAmount();
        return result < 0 ? 0 : result;
    }

    public StepTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StepTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepTwoView(Context context) {
        super(context);
    }

    /**
     * The right menu icon goes through notifyListener, so edits are written into task info before
     * the outer listener runs.
     */
    public void initTitleBar() {
        viewHolder.titleBar.setTitle("提交订单");
        viewHolder.titleBar.setMenuRight(R.drawable.icon_circla_map);
        viewHolder.titleBar.setMenuRightListener(new CustomTitleBar.TitleBarClickListener() {
            @Override
            public void handleLeftClick(int mode) {
                notifyListener();
            }
        });
    }

    /**
     * Inflates the layout, fills the ViewHolder, and only then adds the root, registers on
     * EventBus and binds listeners, because initTitleBar and bindClickListeners dereference the
     * holder.
     */
    @Override
    protected void initViews() {
        viewHolder = new ViewHolder();
        rootView = inflater.inflate(R.layout.tab_fragment_task2_layout, null);
        viewHolder.loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
        viewHolder.accountEdit = (EditText) rootView.findViewById(R.id.load_account);
        viewHolder.passwordEdit = (EditText) rootView.findViewById(R.id.general_ed_password);
        viewHolder.getCaptchaButton = (Button) rootView.findViewById(R.id.general_getcount_btn);
        
        viewHolder.fromNameTelImage = (ImageView) rootView.findViewById(R.id.from_name_tel);
        viewHolder.toNameTelImage = (ImageView) rootView.findViewById(R.id.to_name_tel);
        viewHolder.scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        viewHolder.postButton = (Button) rootView.findViewById(R.id.post_btn);
        viewHolder.weightText = (TextView) rootView.findViewById(R.id.weight_txt);
        viewHolder.activityDesText = (TextView) rootView.findViewById(R.id.activitydes_txt);
        viewHolder.sendAddrText = (TextView) rootView.findViewById(R.id.ji_addr_txt);
        viewHolder.receiveAddrText = (TextView) rootView.findViewById(R.id.shou_addr_txt);
        viewHolder.voicePassLayout = (TextView) rootView.findViewById(R.id.voice_pass_layout);
        
        viewHolder.titleBar = (CustomTitleBar) rootView.findViewById(R.id.ctb_title);
        viewHolder.sendPhoneEdit = (EditText) rootView.findViewById(R.id.ji_phone_edit);
        viewHolder.receivePhoneEdit = (EditText) rootView.findViewById(R.id.shou_phone_edit);
        viewHolder.sendNameEdit = (EditText) rootView.findViewById(R.id.ji_name_edit);
        viewHolder.receiveNameEdit = (EditText) rootView.findViewById(R.id.shou_name_edit);
        viewHolder.goodsNameEdit = (EditText) rootView.findViewById(R.id.goods_name_edit);
        viewHolder.remarkEdit = (EditText) rootView.findViewById(R.id.demo_edit);
        viewHolder.totalAmountText = (TextView) rootView.findViewById(R.id.totalamount_txt);
        viewHolder.distanceText = (TextView) rootView.findViewById(R.id.distance_txt);
        
        viewHolder.activityLayout = (LinearLayout) rootView.findViewById(R.id.activity_layout); //活动布局
        viewHolder.headRadioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_head); //下单 立即 预约
        viewHolder.immediateRadio = (RadioButton) rootView.findViewById(R.id.radio_immediatelay);//立即
        viewHolder.orderRadio = (RadioButton) rootView.findViewById(R.id.radio_order); //预约
        viewHolder.timeText = (TextView) rootView.findViewById(R.id.time_txt); //下单 时间
        viewHolder.timeLayout =  (LinearLayout) rootView.findViewById(R.id.time_layout); //时间布局

        viewHolder.couponCodeText = (TextView) rootView.findViewById(R.id.couponCode_txt);
        viewHolder.couponCodeLayout = (RelativeLayout) rootView.findViewById(R.id.couponCode_name_layout);
        viewHolder.activityValueLayout = (RelativeLayout) rootView.findViewById(R.id.activity_value_layout);
        viewHolder.activityText = (TextView) rootView.findViewById(R.id.activity_txt);
        
        viewHolder.realAmountText = (TextView) rootView.findViewById(R.id.real_amount_txt);
        viewHolder.realAmountLayout = (LinearLayout) rootView.findViewById(R.id.real_amount_layout);

        // Together the two callbacks keep the captcha button enabled exactly when the phone field
        // holds 11 characters: typing a 10th character leaves it dark and disabled, and the 11th
        // turns it green and enabled.
        viewHolder.accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3){
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3){
                if (charSequence.length() != 11){
                    viewHolder.getCaptchaButton.setEnabled(false);
                    viewHolder.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_dark);
                }
            }

            @Override
            public void afterTextChanged(Editable editable){
                if (editable.length() == 11){
                    viewHolder.getCaptchaButton.setEnabled(true);
                    viewHolder.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_green);
                }
            }
        });

        // Hidden until a successful CaptchaEvent shows it.
        viewHolder.voicePassLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layout);
        // From here on the onEventMainThread methods receive posted events on the main thread,
        // until unregisterBus is called.
        EventBus.getDefault().register(this);
        initTitleBar();
        bindClickListeners();
    }

    public void unregisterBus(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the form first so the listener sees current values, since the listener may leave this
     * step or start another screen.
     */
    public void notifyListener(){
        getViewData();
        if (viewListener != null) {
            viewListener.handleLeftClick(0);
        }
    }

    public void bindClickListeners(){
        // Shows a toast when the phone number is empty or not 11 characters long.
        viewHolder.voicePassLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String phone = viewHolder.accountEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() != 11){
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                }
            }
        });

        viewHolder.accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() != 11) {
                    viewHolder.getCaptchaButton.setEnabled(false);
                    viewHolder.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_dark);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 11) {
                    viewHolder.getCaptchaButton.setEnabled(true);
                    viewHolder.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_green);
                }
            }
        });

        // notifyListener saves the form before the picker opens; request code 1 here and 2 for the
        // receiver let the activity's result handling tell the two pickers apart.
        viewHolder.fromNameTelImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                notifyListener();
                ((Activity)context).startActivityForResult(intent, 1);
            }
        });

        viewHolder.toNameTelImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                notifyListener();
                ((Activity)context).startActivityForResult(intent, 2);
            }
        });

        // Title bar view clicks also save the form before notifying the outer listener.
        viewHolder.titleBar.setViewClickListener(new CustomTitleBar.TitleBarClickListener() {
            @Override
            public void handleLeftClick(int mode){
                notifyListener();
            }
        });

        /**
         * 点击提交按钮
         */
        viewHolder.postButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0){
                // validateInput saves the form and shows the first failing rule; when no user is
                // logged in, validateCaptchaInput then checks the phone and captcha fields and
                // shows its own toast on failure.
                if (!validateInput()){
                    return;
                }
                if (currentUser == null || !currentUser.isLogin()){
                    //未登陆时需先填写手机号和验证码
                    validateCaptchaInput();
                }
            }
        });

        /**
         * 短信验证码
         */
        viewHolder.getCaptchaButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0){
                // getCaptcha checks the countdown and phone, then sends the request.
                getCaptcha();
            }
        });

        // An empty field disables the post button, and exactly 6 characters enables it in blue;
        // lengths 1 to 5 or above 6 leave the button in whatever state it already had.
        viewHolder.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3){
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3){
                if (charSequence.length() == 0){
                    viewHolder.postButton.setEnabled(false);
                    viewHolder.postButton.setBackgroundResource(R.drawable.btn_style_dark);
                }
            }

            @Override
            public void afterTextChanged(Editable editable){
                if (editable.length() == 6){
                    viewHolder.postButton.setEnabled(true);
                    viewHolder.postButton.setBackgroundResource(R.drawable.btn_style_blue);
                }
            }
        });

        //单选框切换
        viewHolder.headRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i){
                // Immediate mode writes orderMode 0 and hides the time row; appointment mode
                // writes orderMode 1 and shows it, but only after fillViews has finished.
                switch (i) {
                    case R.id.radio_immediatelay: {
                        TaskPlaceFragment.getTaskInfo().orderMode = 0;
                        viewHolder.timeLayout.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.radio_order: {
                        // fillViews checks this radio itself after confirming the appointment
                        // time, so nothing is changed here during that call.
                        if (!dataLoaded){
                            return;
                        }
                        TaskPlaceFragment.getTaskInfo().orderMode = 1;
                        viewHolder.timeLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        viewHolder.timeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Refreshes the whole form from task info: it reloads the current user from CityDao, copies
     * order values into the widgets, clears the login fields, sets the login or logged-in layout,
     * confirms the order mode and finally redraws prices. Edits not yet saved by getViewData are
     * overwritten.
     */
    public void fillViews(){
        /*
         * 重制滚动条坐标
         */
        viewHolder.scrollView.scrollTo(0, 0);
        // Must happen before refreshPriceViews, which branches on currentUser.
        currentUser = CityDao.getInstance(context).getCurrentUser();
        if (TaskPlaceFragment.getTaskInfo() != null && TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount() != null){
            // Integer division of an amount in hundredths: 1999 shows as "总价: 19元".
            viewHolder.totalAmountText.setText("总价: " + TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount() / 100 + "元");
        }else{
            viewHolder.totalAmountText.setText("总价:");
        }

        viewHolder.distanceText.setText("距离: " + TaskPlaceFragment.getTaskInfo().distance + "公里");

        viewHolder.weightText.setText("重量: " + String.valueOf(TaskPlaceFragment.getTaskInfo().weight)
                + "公斤");
        // The detail is appended after "--" only when present; otherwise only the base address is
        // shown.
        if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddressDetail)){
            viewHolder.sendAddrText.setText(TaskPlaceFragment.getTaskInfo().senderAddress);
        }else{
            viewHolder.sendAddrText.setText(TaskPlaceFragment.getTaskInfo().senderAddress + "--"
                    + TaskPlaceFragment.getTaskInfo().senderAddressDetail);
        }
        if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverAddressDetail)){
            viewHolder.receiveAddrText.setText(TaskPlaceFragment.getTaskInfo().receiverAddress);
        }else{
            viewHolder.receiveAddrText.setText(TaskPlaceFragment.getTaskInfo().receiverAddress + "--"
                    + TaskPlaceFragment.getTaskInfo().receiverAddressDetail);
        }

        if (TaskPlaceFragment.getTaskInfo() != null
                && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderPhone)){
            viewHolder.sendPhoneEdit.setText(TaskPlaceFragment.getTaskInfo().senderPhone);
        }else{
            viewHolder.sendPhoneEdit.setText("");
        }

        if (TaskPlaceFragment.getTaskInfo() != null
                && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderName)){
            viewHolder.sendNameEdit.setText(TaskPlaceFragment.getTaskInfo().senderName);
        }else{
            viewHolder.sendNameEdit.setText("");
        }

        if (TaskPlaceFragment.getTaskInfo() != null
                && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverPhone)){
            viewHolder.receivePhoneEdit.setText(TaskPlaceFragment.getTaskInfo().receiverPhone);
        }else{
            viewHolder.receivePhoneEdit.setText("");
        }

        if (TaskPlaceFragment.getTaskInfo() != null
                && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverName)){
            viewHolder.receiveNameEdit.setText(TaskPlaceFragment.getTaskInfo().receiverName);
        }else{
            viewHolder.receiveNameEdit.setText("");
        }

        if (TaskPlaceFragment.getTaskInfo() != null
                && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().goodsName)){
            viewHolder.goodsNameEdit.setText(TaskPlaceFragment.getTaskInfo().goodsName);
        }else{
            viewHolder.goodsNameEdit.setText("");
        }

        if (TaskPlaceFragment.getTaskInfo() != null
                && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().remark)){
            viewHolder.remarkEdit.setText(TaskPlaceFragment.getTaskInfo().remark);
        }else{
            viewHolder.remarkEdit.setText("");
        }

        // Clearing the phone field also makes its text watchers disable the captcha button.
        viewHolder.passwordEdit.setText("");
        viewHolder.accountEdit.setText("");

        // A logged-in user can submit at once; otherwise the post button stays disabled until a
        // 6-character captcha is typed.
        if (currentUser != null && currentUser.isLogin()){
            /*
             * 有用户登录时
             */
            viewHolder.realAmountLayout.setVisibility(View.VISIBLE);
            viewHolder.loginLayout.setVisibility(View.GONE);
            viewHolder.postButton.setEnabled(true);
            viewHolder.postButton.setText("提交订单");
            viewHolder.postButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
            
        }else{
            /*
             * 无用户登录时
             */
            viewHolder.realAmountLayout.setVisibility(View.VISIBLE);
            viewHolder.loginLayout.setVisibility(View.VISIBLE);
            viewHolder.getCaptchaButton.setEnabled(false);
            viewHolder.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_dark);
            viewHolder.postButton.setBackgroundResource(R.drawable.btn_style_dark);
            viewHolder.postButton.setEnabled(false);
            viewHolder.postButton.setText("快捷下单");
        }

        /*
         * 检查预约时间是否仍然有效
         */
        dataLoaded = false;
        /*
         * 两种状态：立即和预约，预约有效则必须点亮预约，否则切换到立即
         */
        if (TaskPlaceFragment.getTaskInfo().orderMode == 0) {
            viewHolder.headRadioGroup.check(R.id.radio_immediatelay);
            viewHolder.timeLayout.setVisibility(View.GONE);
        }else {
            // An appointment survives a refresh only while isTimeValid holds; otherwise orderMode
            // is reset to 0 in task info as well as on screen, so later validation sees immediate
            // mode.
            if (isTimeValid()){
                viewHolder.timeLayout.setVisibility(View.VISIBLE);
                viewHolder.headRadioGroup.check(R.id.radio_order);
                viewHolder.timeText.setText(DateUtil.formatTime(DateUtil.toDate(
                        TaskPlaceFragment.getTaskInfo().appointmentTime)));

            }else{
                TaskPlaceFragment.getTaskInfo().orderMode = 0;
                viewHolder.headRadioGroup.check(R.id.radio_immediatelay);
                viewHolder.timeLayout.setVisibility(View.GONE);
            }
        }

        // Re-enables the appointment branch of the radio listener for user taps.
        dataLoaded = true;
        // Runs last so it uses the user just reloaded from CityDao.
        refreshPriceViews();
        
    }

    /**
     * 校验登陆手机号和验证码
     */
    public boolean validateCaptchaInput(){
        // The phone must be exactly 11 characters and the captcha non-empty; the first failing
        // check shows a toast, and true is returned only when both pass.
        boolean result = false;
        String phone = viewHolder.accountEdit.getText().toString();
        String captcha = viewHolder.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11){
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(captcha)){
            Toast.makeText(context, context.getResources().getString(R.string.imput_captcha),
                    Toast.LENGTH_LONG).show();
        }else{
            //Validate success
            result = true;
        }
        return result;
    }

    /**
     * 登陆结果
     * @param loginEvent
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent loginEvent){
        // Handles only login types 2 and 10, after hiding the progress indicator. On OK, a type 2
        // login copies the user's coupon into the order when one is present, and a type 10 login
        // opens the coupon list afterwards. On ER, only type 2 shows a toast.
        showProgress(false, new String[0]);
        if (loginEvent.getType() == 2 || loginEvent.getType() == 10){
            if (loginEvent.getStatus().equals("OK")){ //登陆请求 成功
                currentUser = loginEvent.getUser();
                if (loginEvent.getType() == 2 && !TextUtils.isEmpty(loginEvent.getUser().couponNumber)){
                    TaskPlaceFragment.getTaskInfo().couponType = loginEvent.getUser().couponType;
                    TaskPlaceFragment.getTaskInfo().getOrder().setCouponNumber(loginEvent.getUser().couponNumber);
                    TaskPlaceFragment.getTaskInfo().getOrder().setCouponAmount(loginEvent.getUser().couponAmount);
                }
                // fillViews rewrites every edit from task info, so the typed values are saved
                // first to keep them.
                getViewData();
                fillViews();
                if (loginEvent.getType() == 10){
                    Intent intent = new Intent(context, CouponstatisListActivity.class);
                    intent.putExtra("citycode", TaskPlaceFragment.getTaskInfo().cityCode);
                    intent.putExtra("tasknumber", TaskPlaceFragment.getTaskInfo().taskNumber);
                    intent.putExtra("amount", TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount());
                    intent.putExtra("couponNumber",
                            TaskPlaceFragment.getTaskInfo().getOrder().getCouponNumber());
                    intent.putExtra("type", TaskPlaceFragment.getTaskInfo().couponType);
                    context.startActivity(intent);
                }
            }else if (loginEvent.getStatus().equals("ER")){
                if (loginEvent.getType() == 2){ //登陆请求
                    // Duration 0 is Toast.LENGTH_SHORT.
                    android.widget.Toast.makeText(
                            context
                            , "快捷下单失败，其输入正确验证码。"
                            , 0)
                            .show();
                }
            }
        }
    }

    /**
     * Copies the six editable fields into the shared task info; the counterpart of the field part
     * of fillViews.
     */
    private void getViewData(){
        TaskPlaceFragment.getTaskInfo().senderName = viewHolder.sendNameEdit.getText().toString();
        TaskPlaceFragment.getTaskInfo().senderPhone = viewHolder.sendPhoneEdit.getText().toString();
        TaskPlaceFragment.getTaskInfo().receiverName = viewHolder.receiveNameEdit.getText().toString();
        TaskPlaceFragment.getTaskInfo().receiverPhone = viewHolder.receivePhoneEdit
                .getText().toString();
        TaskPlaceFragment.getTaskInfo().remark = viewHolder.remarkEdit.getText().toString();
        TaskPlaceFragment.getTaskInfo().goodsName = viewHolder.goodsNameEdit.getText().toString();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ContactEvent contactEvent) {
        // Type 0 fills the sender, any other value the receiver; widgets and task info are both
        // set so a later fillViews keeps the picked contact.
        if (contactEvent.getContactType() == 0) {
            viewHolder.sendNameEdit.setText(contactEvent.getName());
            viewHolder.sendPhoneEdit.setText(contactEvent.getPhone());
            TaskPlaceFragment.getTaskInfo().senderName = contactEvent
                    .getName();
            TaskPlaceFragment.getTaskInfo().senderPhone = contactEvent
                    .getPhone();
        }else {
            viewHolder.receiveNameEdit.setText(contactEvent.getName());
            viewHolder.receivePhoneEdit.setText(contactEvent.getPhone());
            TaskPlaceFragment.getTaskInfo().receiverName = contactEvent
                    .getName();
            TaskPlaceFragment.getTaskInfo().receiverPhone = contactEvent
                    .getPhone();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(VoiceSmsEvent voiceSmsEvent){
        Logger.log("HUASHAO", "VoiceSmsEvent onEventMainThread");
        showProgress(false, new String[0]);
        if (voiceSmsEvent != null
                && voiceSmsEvent.getStatus().equals("OK")){
            VoiceCallDialog.LoginDialog dialog = new VoiceCallDialog.LoginDialog(context);
            dialog.create().show();
        }else if (TextUtils.isEmpty(voiceSmsEvent.getMessage())){
            Toast.makeText(context, context.getResources().getString(R.string.captcha_voice_fail),
                    Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, voiceSmsEvent.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ClearCouponEvent clearCouponEvent){
        // Same reset values as a null coupon in CouponEvent2, followed by a price redraw so the
        // payable amount no longer subtracts a coupon.
        TaskPlaceFragment.getTaskInfo().getOrder().setCouponNumber((String)null);
        TaskPlaceFragment.getTaskInfo().getOrder().setCouponAmount(0);
        TaskPlaceFragment.getTaskInfo().couponType = -1000;
        viewHolder.couponCodeText.setText("");
        refreshPriceViews();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CaptchaEvent captchaEvent){
        // Only type 2 is handled, the type getCaptcha sends. Success reveals the voice prompt as
        // an alternative way to receive the code.
        if (captchaEvent != null && captchaEvent.getType() == 2 ){
            if (captchaEvent.getStatus().equals("OK")){
                viewHolder.voicePassLayout.setVisibility(View.VISIBLE);
                Toast.makeText(context,
                        context.getResources().getString(R.string.captcha_success),
                        Toast.LENGTH_SHORT).show();
            }else{
                if (TextUtils.isEmpty(captchaEvent.getMessage())){
                    Toast.makeText(context,
                            context.getResources().getString(R.string.captcha_fail), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,
                            captchaEvent.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CouponEvent2 couponEvent){
        // A null coupon clears number, amount and type as ClearCouponEvent does; otherwise the
        // coupon's number, amount truncated to int, and type go into the order before the price
        // redraw.
        if (couponEvent.getCoupon() == null){
            TaskPlaceFragment.getTaskInfo().getOrder().setCouponNumber((String)null);
            TaskPlaceFragment.getTaskInfo().getOrder().setCouponAmount(0);
            TaskPlaceFragment.getTaskInfo().couponType = -1000;
            viewHolder.couponCodeText.setText("");
        }else{
            TaskPlaceFragment.getTaskInfo().getOrder().setCouponNumber(couponEvent.getCoupon().getNumber());
            TaskPlaceFragment.getTaskInfo().getOrder().setCouponAmount(couponEvent.getCoupon().getAmount().intValue());
            TaskPlaceFragment.getTaskInfo().couponType = couponEvent.getCoupon().getType();
        }
        refreshPriceViews();
    }

    /**
     * 倒计时期间刷新获取验证码按钮
     */
    Handler handler = new Handler() {
        // Runs on the thread whose looper the handler was created with, so the countdown thread
        // never touches the button directly. The button is enabled only once countdown is at or
        // below zero: disabled for 60 down to 1, enabled on the last message at 0.
        public void handleMessage(android.os.Message msg){
            if (msg.what == 1000) {
                viewHolder.getCaptchaButton.setEnabled(countdown <= 0);
            }
        }
    };

    /**
     * 获取短信验证码
     */
    final void getCaptcha(){
        // A countdown other than -1 means one is still running, so a second request is refused
        // without a message.
        if (countdown != -1){
            return;
        }
        String phone = viewHolder.accountEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11){
            Toast.makeText(context, context.getResources().getString(R.string.imput_tel), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Set before the thread starts, so a repeated tap returns at the guard above.
        countdown = 60; //倒数60秒
        // The result comes back as CaptchaEvent type 2.
        client.sendRequest(new CaptchaRequest(phone, 2));
        new Thread(){
            @Override
            public void run(){
                // With countdown at 60 the loop posts for 60, 59, down to 0, which is 61 messages
                // about a second apart, and exits at -1, allowing a new request.
                while (countdown >= 0){
                    android.os.Message message = new android.os.Message();
                    message.what = 1000;
                    handler.sendMessage(message);
                    countdown -= 1;
                    try{
                        Thread.sleep(1000L);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Saves the widgets into task info, then checks the rules in order and toasts only the first
     * failure. Phone numbers must have at least 11 characters, so longer input passes. Duration 1
     * is Toast.LENGTH_LONG. An appointment also needs isTimeValid; true means every check passed.
     */
    final boolean validateInput(){
        boolean result = false;
        getViewData();
        if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderName)){
            Toast.makeText(context, "寄件人姓名不能为空", 1).show();
        }else if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderPhone)){
            Toast.makeText(context, "寄件人手机号码不能为空", 1).show();
        }else if (TaskPlaceFragment.getTaskInfo().senderPhone.length() < 11){
            Toast.makeText(context, "请输入正确的寄件人手机号码", 1).show();
        }else if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverName)){
            Toast.makeText(context, "收件人姓名不能为空", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().receiverPhone)){
            Toast.makeText(context, "收件人手机号码不能为空", Toast.LENGTH_LONG).show();
        }else if (TaskPlaceFragment.getTaskInfo().receiverPhone.length() < 11){
            Toast.makeText(context, "请输入正确的收件人手机号码", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().goodsName)){
            Toast.makeText(context, "物品名称不能为空", Toast.LENGTH_LONG).show();
        }else if (TaskPlaceFragment.getTaskInfo().orderMode == 1 && !isTimeValid()){ //预约订单时 预约时间小于两小时 不让其下单
            Toast.makeText(context, "只可预约两小时以后两天以内的订单，请重新选择预约时间。", Toast.LENGTH_LONG).show();
        }else {
            //验证通过
            result = true;
        }
        return result;
    }

    /**
     * 设置返回前一界面的键监听
     */
    public void setViewListener(CustomTitleBar.TitleBarClickListener viewListener){
        // The listener notified by notifyListener.
        this.viewListener = viewListener;
    }

    /**
     * 判断预约时间是否大于两个小时
     * @return
     */
    private boolean isTimeValid(){
        // Minutes between the appointment and now, truncated by integer division; at least 119
        // counts as valid. An appointment 119.5 minutes ahead gives 119 and passes, 118.9 gives
        // 118 and fails, and a past time gives a negative value and fails.
        long deliverTime = TaskPlaceFragment.getTaskInfo().appointmentTime;
        Logger.log("HUASHAO", "DEV=" + (deliverTime - System.currentTimeMillis()) / (1000 * 60));
        return (deliverTime - System.currentTimeMillis()) / (1000 * 60) >= 119;
    }
}
