/*
 * Overlay panel that shows an order's fee breakdown: distance, weight, one row per fee item,
 * total, coupon discount and the amount left to pay. Each constructor looks up the child views
 * inside contentView and wires the close button to CloseClickListener. showFee fills every field
 * from a TaskPayment, init fades the panel in and makes it visible, and hide fades it out and
 * leaves FadeOutListener to set it GONE afterwards.
 */
package cn.ixrelin.common.business.order.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.business.order.model.FeeInfo;
import cn.ixrelin.common.widget.BaseLayout;
import cn.ixrelin.model.TaskPayment;

import java.util.ArrayList;

public class FeeDetailView extends BaseLayout {
	private ImageView closeButton;
	private LinearLayout itemContainer;
	private TextView distanceText;
	private TextView weightText;
	private TextView totalText;
	private TextView couponText;
	private TextView realPayText;

	private RelativeLayout couponLayout;

	/**
	 * Kept for inflating fee rows and loading colors and animations after construction.
	 */
	private Context context;

	/**
	 * distanceValue, weightValue and feeInfo hold the arguments of the last showFee call that had
	 * a non-null payment.
	 */
	private String distanceValue;

	private String weightValue;

	private TaskPayment feeInfo;

	public FeeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// bindViews reads contentView from the superclass, so it runs after super(...);
		// bindListeners needs closeButton from bindViews, so it must come second.
		bindViews();

		bindListeners();
	}

	public FeeDetailView(Context context) {
		super(context);

		this.context = context;

		bindViews();

		bindListeners();
	}

	public FeeDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		bindViews();

		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feedetail_layout;
	}

	/**
	 * Clears the container and inflates one row per FeeInfo, with the description as title and the
	 * formatted fee plus 元 as value; a null or empty list leaves the container empty.
	 */
	private void renderFeeItems(ArrayList<FeeInfo> items) {
		if (items != null) {
			itemContainer.removeAllViews();

			for (FeeInfo item : items) {
				LayoutInflater inflater = LayoutInflater.from(context);

				// Inflating with a null root drops the row's own root layout params, so the
				// explicit MATCH_PARENT by WRAP_CONTENT params below decide its size.
				View v = inflater.inflate(R.layout.layout_fee_item, null);

				TextView titleTV = (TextView) v.findViewById(R.id.title_txt);
				TextView valueTV = (TextView) v.findViewById(R.id.value_txt);

				titleTV.setText(item.getDes());
				valueTV.setText(OrderUtils.formatFee(item.getFee()) + "元");

				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				itemContainer.addView(v, p);
			}
		} else {
			itemContainer.removeAllViews();
		}
	}

	/**
	 * Builds value plus unit and styles only the unit part with gray 808080 at 17dip. For value
	 * 3.2 and unit 公里 the text is 3.2公里 and both spans cover indices 3 to 5, so the number keeps
	 * the TextView's own style.
	 */
	private void setMidGrayText(String value, String unit, TextView tv) {
		String valueWithUnit = value + unit;

		SpannableString span = new SpannableString(valueWithUnit);

		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.color_808080)), value.length(), value.length()
				+ unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		span.setSpan(new AbsoluteSizeSpan(17, true), value.length(),
				value.length() + unit.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		tv.setText(span);
	}

	/**
	 * Same as setMidGrayText except the unit takes the 8d8d8d color.
	 */
	private void setGrayText(String value, String unit, TextView tv) {
		String valueWithUnit = value + unit;

		SpannableString span = new SpannableString(valueWithUnit);

		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.color_8d8d8d)), value.length(), value.length()
				+ unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		span.setSpan(new AbsoluteSizeSpan(17, true), value.length(),
				value.length() + unit.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		tv.setText(span);
	}

	private void bindViews() {
		this.closeButton = (ImageView) contentView.findViewById(R.id.close_btn);

		itemContainer = (LinearLayout) contentView
				.findViewById(R.id.contain_layout);
		
		weightText = (TextView) contentView.findViewById(R.id.weight_txt);

		distanceText = (TextView) contentView.findViewById(R.id.distance_txt);

		totalText = (TextView) contentView.findViewById(R.id.totalamount_txt);

		couponText = (TextView) contentView.findViewById(R.id.couponamount_txt);

		realPayText = (TextView) contentView.findViewById(R.id.realpayamount_txt);

		couponLayout = (RelativeLayout) contentView
				.findViewById(R.id.coupon_layout);
	}

	private void bindListeners() {
		this.closeButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * A null payment leaves every field as it was. The coupon row appears only for a coupon amount
	 * above zero, and the amount to pay is always the total minus the coupon, so with no coupon it
	 * equals the total.
	 */
	public void showFee(TaskPayment feeInfo, String distance, String weight) {
		if (feeInfo != null) {
			this.distanceValue = distance;

			this.feeInfo = feeInfo;

			this.weightValue = weight;

			setMidGrayText(distance, "公里", distanceText);

			setMidGrayText(String.valueOf(weight), "公斤", weightText);

			renderFeeItems(this.feeInfo.getItems());

			totalText.setText(OrderUtils.formatFee(feeInfo.getTotalAmount()) + "元");

			if (feeInfo.getCouponAmount() > 0) {
				couponText.setText("－"
						+ OrderUtils.formatFee(feeInfo.getCouponAmount()) + "元");

				couponLayout.setVisibility(View.VISIBLE);
			} else {
				couponLayout.setVisibility(View.GONE);
			}

			setGrayText(String.valueOf(OrderUtils.formatFee(feeInfo.getTotalAmount() -
					feeInfo.getCouponAmount())), "元", realPayText);
		}
	}

	/**
	 * Starts the fade-in before making the view visible; both happen in the same call.
	 */
	public void init() {
		this.startAnimation(AnimationUtils.loadAnimation(
				context, R.anim.umeng_socialize_fade_in));

		setVisibility(View.VISIBLE);
	}

	/**
	 * The view stays VISIBLE while the fade runs; only FadeOutListener's end callback removes it
	 * from layout.
	 */
	public void hide() {
		Animation a = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_fade_out);

		a.setAnimationListener(new FadeOutListener(this));

		startAnimation(a);
	}
}
