// Stand-in for the Baidu map SDK (which can't be had here): an indoor POI result; none is ever
// sent.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
