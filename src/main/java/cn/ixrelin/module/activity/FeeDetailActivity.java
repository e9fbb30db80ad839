/*
 * Shows an order's fee breakdown as a closable panel. initData reads the TaskPayment, distance,
 * weight and referrer code from the intent extras, logs an analytics event chosen by the referrer
 * and calls updateView. updateView shows distance and weight with styled units, lets fillFeeItems
 * add one row per positive fee while summing them into totalFee, then shows the total, an optional
 * coupon line and the amount to pay. The close button and the back key both finish with the same
 * fade-out.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.FeeInfo;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.module.activity.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 订单明细计费项
 */
public class FeeDetailActivity extends BaseActivity {

    private ImageView closeButton;
    private LinearLayout containLayout;
    private TextView priceDescText;

    private TextView weightText,distanceText;
    private TextView totalAmountText,couponAmountText,realPayAmountText;
    private RelativeLayout couponLayout;
    private TaskPayment taskPayment;
    private String distance,weight;
    /**
     * Referrer code from the extras; only 41, 42 and 43 select analytics events.
     */
    private int refer;
    /**
     * Starts at 0 and is only added to by fillFeeItems; updateView reads it after fillFeeItems has
     * run.
     */
    private int totalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置window animation
         */
        this.getWindow().setWindowAnimations(R.style.ActivityAnimation_feedetail);
        setContentView(R.layout.feedetail_layout);

    }

    @Override
    protected void findView() {
        closeButton=(ImageView)this.findViewById(R.id.close_btn);

        containLayout=(LinearLayout)this.findViewById(R.id.contain_layout);
        priceDescText=(TextView)this.findViewById(R.id.price_desc_txt);

        weightText=(TextView)this.findViewById(R.id.weight_txt);
        distanceText=(TextView)this.findViewById(R.id.distance_txt);
        totalAmountText=(TextView)this.findViewById(R.id.totalamount_txt);
        couponAmountText=(TextView)this.findViewById(R.id.couponamount_txt);
        realPayAmountText=(TextView)this.findViewById(R.id.realpayamount_txt);
        couponLayout=(RelativeLayout)this.findViewById(R.id.coupon_layout);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void setListener() {
        priceDescText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referrer picks which event is logged before the price list opens; any other
                // value logs nothing.
                if (refer == 41) {
                    MobclickAgent.onEvent
                            (FeeDetailActivity.this, "main_price_describe");
                } else if (refer == 42) {
                    MobclickAgent.onEvent
                            (FeeDetailActivity.this, "submit_price_describe");
                } else if (refer == 43) {
                    MobclickAgent.onEvent
                            (FeeDetailActivity.this, "payment_price_describe");
                }
                Intent intent=new Intent(FeeDetailActivity.this, WebActivity.class);
                // The web screen gets the price-list URL from Constants and a fixed title through
                // extras.
                intent.putExtra("webViewLink", Constants.ApiUrls.priceListHtml);
                intent.putExtra("titleName","价格表");
                startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FeeDetailActivity.this.finish();
                // No enter animation for the next screen; this one fades out.
                FeeDetailActivity.this.overridePendingTransition(0, R.anim.umeng_socialize_fade_out);
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras() must not be null here; taskPayment arrives as a Serializable extra.
        taskPayment = (TaskPayment) getIntent().getExtras().getSerializable("taskPayment");
        distance=getIntent().getExtras().getString("distance");
        weight=getIntent().getExtras().getString("weight");
        // getInt gives 0 when "refer" is missing, which logs no event.
        refer=getIntent().getExtras().getInt("refer");
        if (refer == 41) {
            MobclickAgent.onEvent
                    (FeeDetailActivity.this, "main_price");
        } else if (refer == 42) {
            MobclickAgent.onEvent
                    (FeeDetailActivity.this, "submit_price");
        } else if (refer == 43) {
            MobclickAgent.onEvent
                    (FeeDetailActivity.this, "payment_price");
        }
        updateView();
    }


    /**
     * Both spans cover only secondText, so firstText keeps the view's own style; e.g. "12" + "公里"
     * styles characters 2 to 4.
     */
    private void setGraySpannedText(String firstText,String secondText,TextView textView){
        SpannableString ss=new SpannableString(firstText+secondText);
        ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_8d8d8d)), firstText.length(), (firstText.length() + secondText.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        /**
         * 设置字号为17dip，true表示应用DisplayMetrics测量字号
         */
        ss.setSpan(new AbsoluteSizeSpan(17,true), firstText.length(), (firstText.length()+secondText.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Same as setGraySpannedText except for the color resource.
     */
    private void setGreenSpannedText(String firstText,String secondText,TextView textView){
        SpannableString ss=new SpannableString(firstText+secondText);
        ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_808080)), firstText.length(), (firstText.length() + secondText.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        /**
         * 设置字号为17dip，true表示应用DisplayMetrics测量字号
         */
        ss.setSpan(new AbsoluteSizeSpan(17,true), firstText.length(), (firstText.length()+secondText.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    public void updateView(){
        // Without a TaskPayment the views keep their layout defaults.
        if(taskPayment==null){
            return;
        }
        // Shows the value in the default style followed by the styled unit.
        setGreenSpannedText(distance,"公里",distanceText);
        setGreenSpannedText(String.valueOf(weight),"公斤",weightText);

        // Must run before the total is shown, because it fills totalFee.
        fillFeeItems(taskPayment.getItems());
        totalAmountText.setText(OrderUtils.formatFee(totalFee)+"元");
        String couponAmount = "";
        // The coupon line appears only for a positive coupon and is shown with a minus sign.
        if (taskPayment.getCouponAmount() > 0) {
            couponAmount = OrderUtils.formatFee(taskPayment.getCouponAmount())+"元";
            couponAmountText.setText("－"+couponAmount);
            couponLayout.setVisibility(View.VISIBLE);
        }else{
            couponLayout.setVisibility(View.GONE);
        }

        // E.g. fees 1500 and 500 give totalFee 2000; a coupon of 300 shows formatFee(1700)
        // followed by "元".
        setGraySpannedText(String.valueOf(OrderUtils.formatFee(totalFee - taskPayment.getCouponAmount())),"元",realPayAmountText);
    }

    private void fillFeeItems(ArrayList<FeeInfo> feeItems){
        if(feeItems!=null){
            // Old rows are removed before new ones are added.
            containLayout.removeAllViews();
            for(FeeInfo feeItem:feeItems){
                // Fees of zero or less get no row and are not added to the total.
                if(feeItem.getFee()>0){
                    totalFee+=feeItem.getFee();
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_fee_item, null);
                    TextView titleText = (TextView) view.findViewById(R.id.title_txt);
                    TextView valueText = (TextView) view.findViewById(R.id.value_txt);

                    titleText.setText(feeItem.getDes());
                    valueText.setText(OrderUtils.formatFee(feeItem.getFee())+"元");
                    // Each row fills the container's width and wraps its height.
                    LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    containLayout.addView(view,lps);
                }
            }
        }else{
            containLayout.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade-out as the close button and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FeeDetailActivity.this.finish();
            FeeDetailActivity.this.overridePendingTransition(0, R.anim.umeng_socialize_fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
