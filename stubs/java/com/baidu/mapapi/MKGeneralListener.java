// Stand-in for the Baidu map SDK: engine status callback (never called here).
package com.baidu.mapapi;

public interface MKGeneralListener {
}
