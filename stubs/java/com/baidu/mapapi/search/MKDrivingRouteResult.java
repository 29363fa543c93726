// Stand-in for the Baidu map SDK: result of a driving route (type only).
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
