/*
 * Lists DeliveryOrder records as invoice request rows. Each row shows an applied time, an amount
 * and a status line, plus courier details for delivery type 1. getView inflates invoice_list_item
 * once per recycled view and caches its five TextViews in a private InvoiceViewHolder. Each call
 * then rewrites every text and recomputes the visibility of the two courier lines, so nothing
 * carries over from a reused row.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.model.DeliveryOrder;

import java.util.ArrayList;

public class InvoiceAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<DeliveryOrder> items;

    public InvoiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and notifies observers so rows redraw at once.
     */
    public void setItems(ArrayList<DeliveryOrder> items) {
        this.items = items;
        notifyDataSetChanged();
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
        InvoiceViewHolder invoiceViewHolder = null;
        if (convertView == null) {
            invoiceViewHolder = new InvoiceViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.invoice_list_item, null);
            invoiceViewHolder.amountText = (TextView) convertView.findViewById(R.id.amount_txt);
            invoiceViewHolder.createTimeText = (TextView) convertView.findViewById(R.id.createtime_txt);
            invoiceViewHolder.companyText = (TextView) convertView.findViewById(R.id.expresscompany_txt);
            invoiceViewHolder.receiptNoText = (TextView) convertView.findViewById(R.id.expressreceipno_txt);
            invoiceViewHolder.statusText = (TextView) convertView.findViewById(R.id.status_txt);

            convertView.setTag(invoiceViewHolder);
        } else {
            invoiceViewHolder = (InvoiceViewHolder) convertView.getTag();
        }

        String create_time = DateUtil.formatDateTime(items.get(position).getCreateTime());

        // The color span starts right after the label and covers only the formatted time: the
        // label "申请时间：" is 5 chars, so a 16-char time is colored over [5, 21).
        SpannableString spannableString1 = new SpannableString("申请时间："+create_time);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color));
        spannableString1.setSpan(colorSpan, "申请时间：".length(), "申请时间：".length() + create_time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        invoiceViewHolder.createTimeText.setText(spannableString1);
        invoiceViewHolder.amountText.setText("申请金额：" + items.get(position).getPrice());
        // getDeliveryType can be null, and checking that first keeps the == 1 comparison from
        // unboxing a null value.
        if(items.get(position).getDeliveryType() != null && items.get(position).getDeliveryType() == 1){
            // The receipt line is filled from getPayInfo and the company line from getTransId.
            invoiceViewHolder.receiptNoText.setText("快递单号：" + items.get(position).getPayInfo());
            invoiceViewHolder.companyText.setText("快递公司：" + items.get(position).getTransId());
            // Each courier line is shown only when its source value is non-null, non-empty and not
            // the literal string "null"; the label text is set either way.
            if(!TextUtils.isEmpty(items.get(position).getPayInfo()) && !items.get(position).getPayInfo().equals("null")){
                invoiceViewHolder.receiptNoText.setVisibility(View.VISIBLE);
            }else{
                invoiceViewHolder.receiptNoText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(items.get(position).getTransId()) && !items.get(position).getTransId().equals("null")){
                invoiceViewHolder.companyText.setVisibility(View.VISIBLE);
            }else{
                invoiceViewHolder.companyText.setVisibility(View.GONE);
            }
        }else{
            // Missing or other delivery types hide both courier lines.
            invoiceViewHolder.companyText.setVisibility(View.GONE);
            invoiceViewHolder.receiptNoText.setVisibility(View.GONE);
        }

        // The status line shows the order's goods name.
        invoiceViewHolder.statusText.setText(items.get(position).getGoodsName());
        return convertView;
    }

    private class InvoiceViewHolder {
        public TextView amountText;
        public TextView createTimeText;
        public TextView companyText;
        public TextView receiptNoText;
        public TextView statusText;
    }
}
