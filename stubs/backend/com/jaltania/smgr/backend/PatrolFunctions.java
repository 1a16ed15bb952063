// Stand-in for the app's server (not available here): patrol functions (routes, patrol scan and query).
package com.jaltania.smgr.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes live in "ItemRouteManagerInterface" (id, itemId, companyid, routeName, routeSet and
 * routeSelect "1"/"0", useridSelect: who patrols it) and their points in
 * "ItemRouteNodeManagerInterface" (itemRouteId, itemInspectionNodeId, itemInspectionNodeName,
 * orderCode), as the item functions keep them; patrol results in
 * "InspectionManagerInterface" (the app's InspectionInterface plus inspectionDistinguish: the pass
 * over the route it belongs to); shifts in "ItemTeamMemberShiftManagerInterface" (itemId, shift,
 * startDateTime, endDateTime as HH:mm).
 */
public class PatrolFunctions {
	static final String ROUTES = "ItemRouteManagerInterface";
	static final String INSPECTIONS = "InspectionManagerInterface";
	static final String SHIFTS = "ItemTeamMemberShiftManagerInterface";
	static final String NODES = "itemRouteNodeList";
	static final String ROUTE_NODES = ItemFunctions.ROUTE_NODES;

	public static void register(Map<String, Function> functions) {
		functions.put("ItemRouteManagerInterface_select", PatrolFunctions::selectRoutes);
		functions.put("InspectionManagerInterface_insert", PatrolFunctions::insert);
		functions.put("InspectionManagerInterface_select", PatrolFunctions::selectInspections);
		// The patrol query sends its own userid too; shifts are the item's, whoever asks.
		functions.put("ItemTeamMemberShiftManagerInterface_select", PatrolFunctions::selectShifts);
	}

	/**
	 * The routes of the request's company and item that agree with each of routeSet, routeSelect
	 * and useridSelect the request gives (a missing flag counts as "0"), each with its points in
	 * order (itemRouteNodeList); each point carries inspectionState: "1" when done in the route's
	 * current pass, else "0".
	 */
	static String selectRoutes(Call call) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> route : call.store.table(ROUTES)) {
			if (!agrees(call, route, "companyid", "") || !agrees(call, route, "itemId", "")
					|| !agrees(call, route, "routeSet", "0") || !agrees(call, route, "routeSelect", "0")
					|| !agrees(call, route, "useridSelect", "")) {
				continue;
			}
			int pass = currentPass(call.store, route);
			List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> node : nodes(call.store, route)) {
				Map<String, Object> n = new LinkedHashMap<String, Object>(node);
				n.put("inspectionState", done(call.store, route, pass, Call.str(node, "itemInspectionNodeId")) ? "1" : "0");
				nodes.add(n);
			}
			Map<String, Object> r = new LinkedHashMap<String, Object>(route);
			r.put(NODES, nodes);
			list.add(r);
		}
		return Call.json(list);
	}

	/**
	 * Stores one point's result in the route's current pass. Answers "end" when that completes the
	 * pass; the route is then free to be chosen again (routeSelect "0", no useridSelect).
	 */
	static String insert(Call call) {
		String routeId = call.str("itemRouteId");
		Map<String, Object> route = call.store.byId(ROUTES, routeId);
		if (route == null) {
			throw new Function.Failure("巡逻路线不存在：" + routeId);
		}
		String nodeId = call.str("itemInspectionNodeId");
		if (node(call.store, route, nodeId) == null) {
			throw new Function.Failure("巡逻点不在此路线中：" + nodeId);
		}
		int pass = currentPass(call.store, route);
		Map<String, Object> rec = new LinkedHashMap<String, Object>(call.params);
		rec.remove("id");
		rec.put("inspectionDistinguish", String.valueOf(pass));
		call.store.put(INSPECTIONS, rec);
		if (passDone(call.store, route, pass)) {
			route.put("routeSelect", "0");
			route.put("useridSelect", "");
			return "end";
		}
		return "true";
	}

	/**
	 * The results of the item on inspectionDate whose time falls in the shift (from its start, up to
	 * its end; a shift may run past midnight), with the route's and point's names and the patroller's
	 * userName.
	 */
	static String selectInspections(Call call) {
		Map<String, Object> shift = null;
		for (Map<String, Object> s : call.store.table(SHIFTS)) {
			if (call.str("itemId").equals(Call.str(s, "itemId")) && call.str("shift").equals(Call.str(s, "shift"))) {
				shift = s;
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : call.store.table(INSPECTIONS)) {
			if (shift == null || !call.str("itemId").equals(Call.str(rec, "itemId"))
					|| !call.str("inspectionDate").equals(Call.str(rec, "inspectionDate"))
					|| !inShift(Call.str(rec, "dateTime"), Call.str(shift, "startDateTime"), Call.str(shift, "endDateTime"))) {
				continue;
			}
			Map<String, Object> route = call.store.byId(ROUTES, Call.str(rec, "itemRouteId"));
			Map<String, Object> user = LoginFunctions.user(call, "userid", Call.str(rec, "userId"));
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("itemRouteId", Call.str(rec, "itemRouteId"));
			r.put("itemInspectionNodeId", Call.str(rec, "itemInspectionNodeId"));
			r.put("inspectionDistinguish", Call.str(rec, "inspectionDistinguish"));
			r.put("routeName", Call.str(route, "routeName"));
			r.put("nodeName", Call.str(node(call.store, route, Call.str(rec, "itemInspectionNodeId")), "itemInspectionNodeName"));
			r.put("userName", Call.str(user, "userName"));
			r.put("inspectionDateTime", Call.str(rec, "dateTime"));
			list.add(r);
		}
		return Call.json(list);
	}

	/** The shifts of the request's company and item. */
	static String selectShifts(Call call) {
		Map<String, Object> where = new LinkedHashMap<String, Object>();
		where.put("companyid", call.str("companyid"));
		where.put("itemId", call.str("itemId"));
		return Call.json(call.store.select(SHIFTS, where));
	}

	/** True when the request leaves key blank or gives the route's value (unset counts as unset). */
	private static boolean agrees(Call call, Map<String, Object> route, String key, String unset) {
		String want = call.str(key).trim();
		String have = Call.str(route, key).trim();
		return want.isEmpty() || want.equals(have.isEmpty() ? unset : have);
	}

	/** The latest pass with a result on the route, or the next one when that is complete (1 at first). */
	private static int currentPass(Store store, Map<String, Object> route) {
		int last = 0;
		for (Map<String, Object> rec : store.table(INSPECTIONS)) {
			if (Call.str(route, "id").equals(Call.str(rec, "itemRouteId"))) {
				last = Math.max(last, Integer.parseInt(Call.str(rec, "inspectionDistinguish")));
			}
		}
		return last == 0 ? 1 : passDone(store, route, last) ? last + 1 : last;
	}

	private static boolean passDone(Store store, Map<String, Object> route, int pass) {
		for (Map<String, Object> node : nodes(store, route)) {
			if (!done(store, route, pass, Call.str(node, "itemInspectionNodeId"))) {
				return false;
			}
		}
		return true;
	}

	private static boolean done(Store store, Map<String, Object> route, int pass, String nodeId) {
		for (Map<String, Object> rec : store.table(INSPECTIONS)) {
			if (Call.str(route, "id").equals(Call.str(rec, "itemRouteId")) && nodeId.equals(Call.str(rec, "itemInspectionNodeId"))
					&& String.valueOf(pass).equals(Call.str(rec, "inspectionDistinguish"))) {
				return true;
			}
		}
		return false;
	}

	/** The route's points sorted by orderCode (none for no route). */
	private static List<Map<String, Object>> nodes(Store store, Map<String, Object> route) {
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> node : store.table(ROUTE_NODES)) {
			if (route != null && Call.str(route, "id").equals(Call.str(node, "itemRouteId"))) {
				nodes.add(node);
			}
		}
		nodes.sort((a, b) -> Integer.compare(ItemFunctions.order(a), ItemFunctions.order(b)));
		return nodes;
	}

	private static Map<String, Object> node(Store store, Map<String, Object> route, String nodeId) {
		for (Map<String, Object> node : nodes(store, route)) {
			if (nodeId.equals(Call.str(node, "itemInspectionNodeId"))) {
				return node;
			}
		}
		return null;
	}

	/** "yyyy-MM-dd HH:mm:ss" against HH:mm bounds, start included, end not. */
	private static boolean inShift(String dateTime, String start, String end) {
		String[] parts = dateTime.split(" ");
		String t = parts[parts.length - 1];
		return start.compareTo(end) <= 0 ? t.compareTo(start) >= 0 && t.compareTo(end) < 0
				: t.compareTo(start) >= 0 || t.compareTo(end) < 0;
	}
}
