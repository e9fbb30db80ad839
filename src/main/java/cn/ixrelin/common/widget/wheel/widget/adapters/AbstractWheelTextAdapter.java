package cn.ixrelin.common.widget.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies a WheelView with one text item per index. Items are either plain TextViews made in
 * code (styled by configureTextView) or inflated from a layout whose text view is named by id.
 */
public abstract class AbstractWheelTextAdapter {

	/**
	 * Item resource meaning "make a TextView in code".
	 */
	private static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	private static final int NO_RESOURCE = 0;

	private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	private static final int DEFAULT_TEXT_SIZE = 24;
	private static final int DEFAULT_VERTICAL_PADDING_DP = 8;

	private final Context context;
	private final LayoutInflater inflater;
	private final int itemResourceId;
	private final int itemTextResourceId;
	private int textSize = DEFAULT_TEXT_SIZE;

	/**
	 * Items are TextViews made in code.
	 */
	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
	}

	/**
	 * @param itemResource layout inflated for each item
	 * @param itemTextResource id of the TextView inside that layout that gets the item text; 0 when
	 * the layout itself is the TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * Text size in sp of the TextViews made in code.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * The view for the item at index, reusing convertView when given. Null for an index outside
	 * the items.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView != null ? convertView : createItemView(parent);
		TextView textView = findTextView(view);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return view;
	}

	/**
	 * Styles the TextViews made in code: centred, one line, the adapter's text size.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setSingleLine(true);
	}

	private View createItemView(ViewGroup parent) {
		if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
			TextView textView = new TextView(context);
			int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					DEFAULT_VERTICAL_PADDING_DP, context.getResources().getDisplayMetrics()));
			textView.setPadding(0, padding, 0, padding);
			return textView;
		}
		return inflater.inflate(itemResourceId, parent, false);
	}

	private TextView findTextView(View view) {
		if (itemTextResourceId == NO_RESOURCE) {
			return view instanceof TextView ? (TextView) view : null;
		}
		View textView = view.findViewById(itemTextResourceId);
		return textView instanceof TextView ? (TextView) textView : null;
	}
}
