// Stand-in for the Baidu map SDK: location data for a map layer (no members used).
package com.baidu.mapapi.map;

public class LocationData {
}
