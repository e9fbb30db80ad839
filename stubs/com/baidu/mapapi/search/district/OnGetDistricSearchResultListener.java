// Stand-in for the Baidu map SDK (which can't be had here): receives district search results
// (the misspelt name is the SDK's).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
	void onGetDistrictResult(DistrictResult result);
}
