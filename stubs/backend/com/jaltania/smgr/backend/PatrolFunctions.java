// Stand-in for the app's server (not available here): patrol functions (routes, patrol scan and query).
package com.jaltania.smgr.backend;

import java.util.Map;

/** Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction. */
public class PatrolFunctions {

	public static void register(Map<String, Function> functions) {
		// Here: ItemRouteManagerInterface_select/_routeSet/_routeSelect, InspectionManagerInterface_insert/_select.
	}
}
