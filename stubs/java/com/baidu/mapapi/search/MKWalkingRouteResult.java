// Stand-in for the Baidu map SDK: result of a walking route (type only).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
