// Stand-in for the Baidu map SDK: result of a share link (type only).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
