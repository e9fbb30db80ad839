/*
 * Renders CouponInfo records as coupon cards showing a description, a whole-yuan amount and an end
 * date. getView inflates coupon_item_view once and caches five views in a CouponViewHolder tag. It
 * then hides the choose icon, fills the text, and picks colors by coupon type. Type 0 gets the
 * in-date color and a "有效期至" line, and any other type gets the out-of-date color and a "已过期" line.
 * showCouponValue builds the amount with a smaller currency suffix.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.model.CouponInfo;

import java.util.ArrayList;
import java.util.Date;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CouponInfo> items;

    public class CouponViewHolder {
        TextView valueText;
        TextView typeText;
        TextView titleText;
        TextView validityText;
        ImageView chooseIcon;
    }

    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends 元 and shrinks only that last character to 13 (the true flag means dip units); for
     * value "15" the text is "15元" and the span covers index 2 to 3.
     */
    private void showCouponValue(TextView couponValue, String value) {
        SpannableString spannableString = new SpannableString(value + "元");
        spannableString.setSpan(new AbsoluteSizeSpan(13,true), value.length(),value.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        couponValue.setText(spannableString);
    }

    /**
     * Does not notify observers, so a list already on screen redraws only after
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<CouponInfo> items) {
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
        CouponViewHolder couponViewHolder = null;
        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.coupon_item_view, null);
            couponViewHolder.valueText = (TextView) convertView.findViewById(R.id.couponvalue);
            couponViewHolder.typeText = (TextView) convertView.findViewById(R.id.coupontype);
            couponViewHolder.titleText = (TextView) convertView.findViewById(R.id.coupontitel);
            couponViewHolder.validityText = (TextView) convertView.findViewById(R.id.coupond_validity);
            couponViewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose_coupon);
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so this card never offers selection even when its view is
        // recycled.
        couponViewHolder.chooseIcon.setVisibility(View.GONE);
        couponViewHolder.typeText.setText(items.get(position).getDescription());
        // The parsed end date is used by both validity branches below.
        Date date = DateUtil.parseDate(items.get(position).getEndTime());

        // amount is in fen
        showCouponValue(couponViewHolder.valueText,String.valueOf(items.get(position).getAmount().intValue()/100));

        // Text and color are set in both branches, so a recycled card always matches the current
        // item's type.
        if (items.get(position).getType() == 0) {

            couponViewHolder.validityText.setText("有效期至" + DateUtil.formatDate(date));
            couponViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.coupon_indate_color));
        } else {
            couponViewHolder.validityText.setText(DateUtil.formatDate(date) + " 已过期");
            couponViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.coupon_outdate_color));
        }

        return convertView;
    }
}
