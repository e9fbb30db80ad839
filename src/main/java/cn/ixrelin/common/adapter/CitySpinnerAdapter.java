/*
 * Adapts a list of LinkInfo entries into spinner rows that show each entry's url text and mark
 * matching rows as checked. setItems swaps the list and refreshes observers, while setSelectedCode
 * only records the code to match, so the highlight appears on the next getView pass. getView
 * inflates a row once and caches its two views in a CityViewHolder tag. On every call it restyles
 * the row for either the checked or the unchecked case, so a recycled row never keeps an old
 * highlight.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.LinkInfo;

import java.util.ArrayList;

public class CitySpinnerAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<LinkInfo> items;

    /**
     * Compared against each item's title, not its url; a row whose title equals this code gets the
     * checked background, text color and icon.
     */
    private String selectedCode;

    public CitySpinnerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already drawn keep their old state until the
     * list rebinds them.
     */
    public void setSelectedCode(String code) {
        this.selectedCode = code;
    }

    public void setItems(ArrayList<LinkInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested before setItems supplies data.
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
        CityViewHolder cityViewHolder = null;
        if (convertView == null) {
            cityViewHolder = new CityViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spanner_item_layout, null);
            cityViewHolder.cityText = (TextView) convertView.findViewById(R.id.city_txt);
            cityViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder) convertView.getTag();
        }

        cityViewHolder.cityText.setText(items.get(position).url);
        // Both branches set the background, text color and icon visibility, because a recycled row
        // may arrive styled for the other state.
        if (items.get(position).title.equals(selectedCode)){
            cityViewHolder.cityText.setBackgroundResource(R.drawable.frame_bg_check);
            cityViewHolder.cityText.setTextColor(context.getResources().getColor(R.color.dialog_txt_color_1));
            cityViewHolder.checkIcon.setVisibility(View.VISIBLE);
        }
        else{
            cityViewHolder.cityText.setBackgroundResource(R.drawable.fram_bg_uncheck);
            cityViewHolder.cityText.setTextColor(context.getResources().getColor(R.color.dialog_txt_color3));
            cityViewHolder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class CityViewHolder {
        TextView cityText;
        ImageView checkIcon;
    }
}
