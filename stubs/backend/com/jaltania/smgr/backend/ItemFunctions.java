// Stand-in for the app's server (not available here): item functions (items, item config, customers).
package com.jaltania.smgr.backend;

import java.util.Map;

/** Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction. */
public class ItemFunctions {

	public static void register(Map<String, Function> functions) {
		// Here: ItemManagerInterface_selectItemList/_selectList/_selectById/_select/_insert, ItemConfigInterface_*, CustomerManagerInterface.
	}
}
