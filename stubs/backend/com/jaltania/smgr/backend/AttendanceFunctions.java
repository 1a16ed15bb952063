// Stand-in for the app's server (not available here): attendance functions (sign-in/out, shifts, shift members, attendance statistics).
package com.jaltania.smgr.backend;

import java.util.Map;

/** Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction. */
public class AttendanceFunctions {

	public static void register(Map<String, Function> functions) {
		// Here: checkSignOut, SignManagerInterface_*, ItemTeamMemberShift*, ItemUserManagerInterface_select, SignStatisticsDetailedInterface_*, ItemManagerInterface_selectDirectorDateTime.
	}
}
