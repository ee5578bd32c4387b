// Stand-in for the Baidu map SDK: the engine's network and key-check callback.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
