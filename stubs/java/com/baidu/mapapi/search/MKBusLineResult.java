// Stand-in for the Baidu map SDK: result of a bus line (type only).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
