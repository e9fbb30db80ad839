// Stand-in for the Baidu map SDK (which can't be had here): a forward geocoding result; no
// forward geocoding is asked for, so none is ever sent.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
