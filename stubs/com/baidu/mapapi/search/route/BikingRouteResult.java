// Stand-in for the Baidu map SDK (which can't be had here): a biking route plan; only driving
// plans are asked for, so none is ever sent.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
