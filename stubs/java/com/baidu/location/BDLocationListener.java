// Stand-in for the Baidu location SDK (com.baidu.location, not served): receives fixes from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	/** Called on the main thread. */
	void onReceiveLocation(BDLocation location);
}
