// Stand-in for OkGo 3 (com.lzy.okgo, not served): cache modes; DEFAULT keeps no cache of its own.
package com.lzy.okgo.cache;

public enum CacheMode {
	DEFAULT
}
