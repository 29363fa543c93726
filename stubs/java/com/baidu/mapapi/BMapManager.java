// Stand-in for the Baidu map SDK: the engine manager; nothing to start here.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
