// Stand-in for the app's server (not available here): repair and event functions.
package com.jaltania.smgr.backend;

import java.util.Map;

/** Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction. */
public class RepairFunctions {

	public static void register(Map<String, Function> functions) {
		// Here: RepairManagerInterface_* (select with names, updateAuditing, updateDealwith).
	}
}
