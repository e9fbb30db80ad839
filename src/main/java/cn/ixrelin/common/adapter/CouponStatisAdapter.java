/*
 * Renders CouponRequest rows in one of two styles chosen per item. Entries whose type equals the
 * COUPON reduce-type code go through bindCouponView, which shows a yuan amount. All other entries
 * go through bindStatisView, which shows a discount with a 折 suffix, a usage-level icon and an
 * orange value background. setData must run before any row is drawn, because both binders call
 * equals on the stored order type. That scope string, compared with the BINDORDER and NULLORDER
 * names, decides whether the line and choose icons appear and whether the unusable panel shows the
 * item's scope. On every path, each binder sets the visibility of each view it shows or hides.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.model.CouponRequest;
import cn.ixrelin.model.CouponScope;

import java.util.ArrayList;

public class CouponStatisAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CouponRequest> items;
    /**
     * Scope name supplied by setData; it is matched against CouponScope.BINDORDER.name() and
     * NULLORDER.name(), and any other value takes the fallback branch that always shows the
     * unusable panel.
     */
    private String orderType;

    public class CouponStatisViewHolder {
        TextView valueText;
        TextView typeText;
        TextView titleText;
        TextView validityText;
        ImageView chooseIcon;
        ImageView lineIcon;
        ImageView levelIcon;
        RelativeLayout unuseLayout;
        TextView unuseText;
        TextView edtimeText;
    }

    public CouponStatisAdapter(Context context) {
        this.context = context;
    }

    /**
     * Same layout as setYuanText but with the 折 suffix; for "8.5" the text is "8.5折" and only
     * index 3 is drawn at 13dip. Logs the raw value under the DEVUSER tag first.
     */
    private void setDiscountText(TextView couponValue, String value) {
        DebugLog.log("DEVUSER","couponValue = "+value);
        SpannableString spannableString = new SpannableString(value + "折");
        spannableString.setSpan(new AbsoluteSizeSpan(13,true), value.length(), value.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponValue.setText(spannableString);
    }

    private void bindCouponView(CouponStatisViewHolder couponViewHolder, CouponRequest couponRequest){
        couponViewHolder.typeText.setText(couponRequest.getDescription());

        // Hides the level icon and forces the validity line visible, because this view may last
        // have been bound by bindStatisView.
        couponViewHolder.levelIcon.setVisibility(View.GONE);
        couponViewHolder.validityText.setVisibility(View.VISIBLE);
        // The enabled state picks between the two check drawables; whether the icon is visible at
        // all is decided later by the order type.
        if (couponRequest.isEnabled()){
            couponViewHolder.chooseIcon.setImageResource(R.drawable.coupon_check_icon1);
        }else{
            couponViewHolder.chooseIcon.setImageResource(R.drawable.coupon_check_icon2);
        }

        setYuanText(couponViewHolder.valueText, String.valueOf(couponRequest.getDiscount()));

        // Valid coupons get setRemainText's spaced and colored count; invalid ones get a plain
        // "剩余N张" string with no spaces or color.
        if (couponRequest.isValid()){
            setRemainText(couponViewHolder.validityText, couponRequest.getLimit());

        }else{
            couponViewHolder.validityText.setText("剩余" + couponRequest.getLimit()+"张");
        }

        couponViewHolder.edtimeText.setText("有效期至"+couponRequest.getExpireTime());
        couponViewHolder.edtimeText.setVisibility(View.VISIBLE);

        // Cleared first, so only the branches below that need the unusable panel turn it back on.
        couponViewHolder.unuseLayout.setVisibility(View.GONE);
        // For BINDORDER, a valid coupon is selectable: it gets a blue value background and shows
        // the divider and choose icons. An invalid one is grayed, loses both icons, and shows its
        // scope as the reason.
        if (orderType.equals(CouponScope.BINDORDER.name())){

            if (couponRequest.isValid()){
                couponViewHolder.valueText.setBackgroundResource(R.drawable.icon_coupon_itemright_blue);
                couponViewHolder.lineIcon.setVisibility(View.VISIBLE);
                couponViewHolder.chooseIcon.setVisibility(View.VISIBLE);
            }else{
                couponViewHolder.valueText.setBackgroundResource(R.drawable.icon_coupon_itemright_gray);
                couponViewHolder.lineIcon.setVisibility(View.GONE);
                couponViewHolder.chooseIcon.setVisibility(View.GONE);
            }

            if(!couponRequest.isValid()){
                couponViewHolder.unuseLayout.setVisibility(View.VISIBLE);
                couponViewHolder.unuseText.setText(couponRequest.getScope());
            }

        }else if(orderType.equals(CouponScope.NULLORDER.name())){

            // NULLORDER never shows the choose controls; validity only changes the background and,
            // when invalid, reveals the scope panel.
            couponViewHolder.lineIcon.setVisibility(View.GONE);
            couponViewHolder.chooseIcon.setVisibility(View.GONE);
            if (couponRequest.isValid()){
                couponViewHolder.valueText.setBackgroundResource(R.drawable.icon_coupon_itemright_blue);
            }else{
                couponViewHolder.valueText.setBackgroundResource(R.drawable.icon_coupon_itemright_gray);
                couponViewHolder.unuseLayout.setVisibility(View.VISIBLE);
                couponViewHolder.unuseText.setText(couponRequest.getScope());
            }

        }else{
            // Any other order type treats every coupon as unusable: gray background, no choose
            // controls, and the scope panel shown.
            couponViewHolder.valueText.setBackgroundResource(R.drawable.icon_coupon_itemright_gray);
            couponViewHolder.lineIcon.setVisibility(View.GONE);
            couponViewHolder.chooseIcon.setVisibility(View.GONE);

            couponViewHolder.unuseLayout.setVisibility(View.VISIBLE);
            couponViewHolder.unuseText.setText(couponRequest.getScope());
        }
    }

    private void setYuanText(TextView couponValue, String value) {
        SpannableString spannableString = new SpannableString(value + "元");
        spannableString.setSpan(new AbsoluteSizeSpan(13,true), value.length(), value.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponValue.setText(spannableString);
    }

    /**
     * Discount-style row. The level icon is made visible and its drawable is picked from the used
     * count, then it is hidden again for unselected rows. So only a selected row keeps the icon,
     * and that row hides the remaining-count and expiry lines instead.
     */
    private void bindStatisView(CouponStatisViewHolder couponViewHolder, CouponRequest couponRequest){
        couponViewHolder.typeText.setText(couponRequest.getDescription());

        couponViewHolder.levelIcon.setVisibility(View.VISIBLE);

        // Only counts 1 to 4 set a drawable; any other count leaves whatever image the recycled
        // view already held.
        switch (couponRequest.getUsedCount()) {
            case 1: couponViewHolder.levelIcon.setImageResource(R.drawable.icon_level_1);
                break;
            case 2: couponViewHolder.levelIcon.setImageResource(R.drawable.icon_level_2);
                break;
            case 3: couponViewHolder.levelIcon.setImageResource(R.drawable.icon_level_3);
                break;
            case 4: couponViewHolder.levelIcon.setImageResource(R.drawable.icon_level_4);
                break;
        }

        if (couponRequest.isEnabled()){
            couponViewHolder.chooseIcon.setImageResource(R.drawable.coupon_check_icon1);
        }else{
            couponViewHolder.chooseIcon.setImageResource(R.drawable.coupon_check_icon2);
        }

        // Example: an unselected valid item with limit 3 shows "剩余 3 张" with the number colored,
        // plus the expiry line, and no level icon. A selected item with used count 2 shows
        // icon_level_2 and neither text line.
        if (!couponRequest.isSelected()){
            if (couponRequest.isValid()){
                setRemainText(couponViewHolder.validityText,couponRequest.getLimit());
            }else{
                couponViewHolder.validityText.setText("剩余"+couponRequest.getLimit()+"张");
            }
            couponViewHolder.validityText.setVisibility(View.VISIBLE);
            couponViewHolder.levelIcon.setVisibility(View.GONE);
            couponViewHolder.edtimeText.setText("有效期至"+couponRequest.getExpireTime());
            couponViewHolder.edtimeText.setVisibility(View.VISIBLE);
        }else{
            couponViewHolder.validityText.setVisibility(View.GONE);
            couponViewHolder.edtimeText.setVisibility(View.GONE);
        }

        DebugLog.log("DEVUSER",couponRequest.getDiscount());
        setDiscountText(couponViewHolder.valueText,String.valueOf(couponRequest.getDiscount()));

        // Set on every path, so a blue or gray background left by bindCouponView on a recycled
        // view is always replaced.
        couponViewHolder.valueText.setBackgroundResource(R.drawable.icon_coupon_itemright_orag);
        couponViewHolder.unuseLayout.setVisibility(View.GONE);
        // Same icon and panel rules as the coupon style for BINDORDER, without the background
        // change.
        if (orderType.equals(CouponScope.BINDORDER.name())){
            if (couponRequest.isValid()){
               couponViewHolder.lineIcon.setVisibility(View.VISIBLE);
               couponViewHolder.chooseIcon.setVisibility(View.VISIBLE);

            }else{
                couponViewHolder.lineIcon.setVisibility(View.GONE);
                couponViewHolder.chooseIcon.setVisibility(View.GONE);
            }

            if(!couponRequest.isValid()){
                couponViewHolder.unuseLayout.setVisibility(View.VISIBLE);
                couponViewHolder.unuseText.setText(couponRequest.getScope());
            }

        }else if(orderType.equals(CouponScope.NULLORDER.name())){
            // NULLORDER hides the choose controls and shows the scope panel only for invalid
            // items.
            couponViewHolder.lineIcon.setVisibility(View.GONE);
            couponViewHolder.chooseIcon.setVisibility(View.GONE);
            if (!couponRequest.isValid()){
                couponViewHolder.unuseLayout.setVisibility(View.VISIBLE);
                couponViewHolder.unuseText.setText(couponRequest.getScope());
            }

        }else{
            // Fallback scope: no choose controls, and the scope panel is shown whatever the item's
            // validity.
            couponViewHolder.lineIcon.setVisibility(View.GONE);
            couponViewHolder.chooseIcon.setVisibility(View.GONE);

            couponViewHolder.unuseLayout.setVisibility(View.VISIBLE);
            couponViewHolder.unuseText.setText(couponRequest.getScope());
        }
    }

    /**
     * Colors from index 2 to one before the end. For limit 12, the text "剩余 12 张" has length 7,
     * and the span [2,6) covers " 12 " (the number and its surrounding spaces).
     */
    private void setRemainText(TextView validityText, int limit) {
        SpannableString spannableString = new SpannableString("剩余 "+limit+" 张");
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_indate_color)), 2, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        validityText.setText(spannableString);
    }

    /**
     * Stores both without notifying observers; the scope must be non-null before the first getView
     * because the binders call equals on it.
     */
    public void setData(ArrayList<CouponRequest> items, String scope) {
        this.orderType = scope;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponStatisViewHolder couponViewHolder = null;
        if (convertView == null) {
            couponViewHolder = new CouponStatisViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.coupon_statis_item_layout, null);
            couponViewHolder.valueText = (TextView) convertView.findViewById(R.id.couponvalue);
            couponViewHolder.typeText = (TextView) convertView.findViewById(R.id.coupontype);
            couponViewHolder.titleText = (TextView) convertView.findViewById(R.id.coupontitel);
            couponViewHolder.validityText = (TextView) convertView.findViewById(R.id.coupond_validity);
            couponViewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.img_level);
            couponViewHolder.lineIcon = (ImageView) convertView.findViewById(R.id.coupon_line);
            couponViewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose_coupon);
            // Starts hidden on inflate; both binders then set its visibility from the order type.
            couponViewHolder.chooseIcon.setVisibility(View.GONE);
            couponViewHolder.unuseText = (TextView) convertView.findViewById(R.id.unuse_des_txt);
            couponViewHolder.edtimeText = (TextView) convertView.findViewById(R.id.coupon_edtime_txt);
            couponViewHolder.unuseLayout = (RelativeLayout) convertView.findViewById(R.id.unuse_des_layout);
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponStatisViewHolder) convertView.getTag();
        }

        // The type code alone picks the binder; every non-COUPON code is drawn in the discount
        // style.
        if (items.get(position).getType() == CouponRequest.ReduceType.COUPON.getCode()){
            bindCouponView(couponViewHolder,items.get(position));
        }else{
            bindStatisView(couponViewHolder,items.get(position));
        }

        return convertView;
    }
}
