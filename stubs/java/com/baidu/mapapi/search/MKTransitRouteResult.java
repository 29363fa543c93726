// Stand-in for the Baidu map SDK: result of a transit route (type only).
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
