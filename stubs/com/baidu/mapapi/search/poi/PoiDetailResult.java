// Stand-in for the Baidu map SDK (which can't be had here): a POI detail result; no detail
// search is made, so none is ever sent.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
