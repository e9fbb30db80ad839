/*
 * Switches the search page between its history layout and its map-result layout as the query
 * changes. On each non-empty edit it starts a new POI search within the activity's city from page
 * 0, reading the keyword from searchText. Results arrive through poiSearch's own callback, not
 * here.
 */
package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

/**
 * Listener for poi search input change.
 */
class PoiSearchTextWatcher implements TextWatcher {

	final PoiSearchActivity activity;

	PoiSearchTextWatcher(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty query shows the history again and hides the clear button, and no search is
		// sent.
		if (s.length() <= 0) {
			activity.historyLayout.setVisibility(View.VISIBLE);
			activity.mapListLayout.setVisibility(View.GONE);
			activity.clearImage.setVisibility(View.GONE);
		} else {
			// emptyImage is hidden only when earlier results exist; otherwise its visibility is
			// left as it is.
			if (activity.searchResults != null
					&& activity.searchResults
							.size() > 0) {
				activity.emptyImage.setVisibility(View.GONE);
			}
			activity.clearImage.setVisibility(View.VISIBLE);
			activity.historyLayout.setVisibility(View.GONE);
			activity.mapListLayout.setVisibility(View.VISIBLE);
			// Each edit restarts paging, so a new keyword never continues from the page of an
			// older keyword.
			activity.pageNum = 0;
			activity.poiSearch.searchInCity((new PoiCitySearchOption())
					.city(activity.city)
					.keyword(activity.searchText.getText().toString())
					.pageNum(activity.pageNum));
		}
	}
}
