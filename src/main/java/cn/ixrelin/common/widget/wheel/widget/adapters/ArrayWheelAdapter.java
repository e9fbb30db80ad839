/*
 * Adapts an array to wheel items built as TextViews in code: the count is the array length, zero
 * for a null array, and each element supplies its item's text.
 */
package cn.ixrelin.common.widget.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items taken from an array; each item shows as its text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items[index];
		// CharSequence elements are returned unchanged rather than flattened by toString.
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		// A null element gives null text, which getItem shows as an empty string.
		return item == null ? null : item.toString();
	}
}
