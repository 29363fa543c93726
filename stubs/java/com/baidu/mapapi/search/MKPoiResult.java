// Stand-in for the Baidu map SDK: result of a place search (type only).
package com.baidu.mapapi.search;

public class MKPoiResult {
}
