// Stand-in for the Baidu map SDK (which can't be had here): receives POI search results.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	/** Not every caller implements this; the stand-in never sends indoor results. */
	default void onGetPoiIndoorResult(PoiIndoorResult result) {
	}
}
