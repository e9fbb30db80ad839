/*
 * Item-click callback with the same parameters as AdapterView.OnItemClickListener.onItemClick, for
 * use with ListView, GridView or Spinner.
 */
package cn.ixrelin.common.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 适用于ListView GridView Spinner
 */
public interface AdapterItemClickListener {
	void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
