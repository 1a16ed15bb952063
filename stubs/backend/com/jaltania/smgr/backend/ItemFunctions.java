// Stand-in for the app's server (not available here): item functions (items, item config, customers, the people tree, routes).
package com.jaltania.smgr.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction.
 * <p>
 * Tables: items in "ItemManagerInterface"; an item's people in "ItemUserManagerInterface" (itemId, userType "1"
 * follower, "2" supervisor, "3" member, "4" customer staff, userid, userName, imagePost "1"/"2"); its shifts in
 * "ItemTeamMemberShiftManagerInterface"; its inspection points in "ItemInspectionNodeManagerInterface"; its routes
 * in "ItemRouteManagerInterface" (routeSet, routeSelect "0"/"1", useridSelect; PatrolFunctions selects them) and
 * their points in order in "ItemRouteNodeManagerInterface"; pay configs in "ItemConfigInterface"; customer staff in
 * "CustomerManagerInterface"; the company's people tree in "BusinessStaff" (id = userid, names, level "1"
 * administrator .. "6" team member, parentId).
 */
public class ItemFunctions {
	static final String ITEMS = "ItemManagerInterface";
	static final String ITEM_USERS = "ItemUserManagerInterface";
	static final String SHIFTS = "ItemTeamMemberShiftManagerInterface";
	static final String POINTS = "ItemInspectionNodeManagerInterface";
	static final String ROUTES = "ItemRouteManagerInterface";
	static final String ROUTE_NODES = "ItemRouteNodeManagerInterface";
	static final String CONFIGS = "ItemConfigInterface";
	static final String CUSTOMERS = "CustomerManagerInterface";
	static final String STAFF = "BusinessStaff";
	/** The list fields of an item as the app sends it; the rest are the item's own fields. */
	private static final Set<String> ITEM_LISTS = new HashSet<String>(java.util.Arrays.asList("itemUserList",
			"itemTeamMemberShiftList", "itemInspectionNodeList", "itemRouteList", "listItemUserOld", "userIds"));
	/** The people tree's levels, top down, with the list each level keeps its next level in. */
	private static final String[] TREE_LISTS = { "listBusinessDepartment", "listBusinessManager", "listRegionalManager",
			"listExecutiveDirector", "listTeamMember" };

	public static void register(Map<String, Function> functions) {
		functions.put("ItemManagerInterface_selectList", ItemFunctions::myItems);
		functions.put("ItemManagerInterface_select", ItemFunctions::myItems);
		functions.put("ItemManagerInterface_selectItemList", ItemFunctions::myItems);
		functions.put("ItemManagerInterface_selectById", ItemFunctions::selectById);
		functions.put("ItemManagerInterface_insert", ItemFunctions::insert);
		functions.put("CustomerManagerInterface", ItemFunctions::customers);
		functions.put("ComusersInterface_selectAll", ItemFunctions::peopleTree);
		functions.put("ItemConfigInterface_select", ItemFunctions::configSelect);
		functions.put("ItemConfigInterface_insert", ItemFunctions::configInsert);
		functions.put("ItemRouteManagerInterface_routeSet", ItemFunctions::routeSet);
		functions.put("ItemRouteManagerInterface_routeSelect", ItemFunctions::routeSelect);
	}

	/**
	 * companyid, userid, userIds -> [{id, names, itemName}] of the company's items that one of userIds (or userid
	 * when there are none) made or belongs to.
	 */
	static String myItems(Call call) {
		Set<String> users = new HashSet<String>(strings(call.params.get("userIds")));
		if (users.isEmpty()) {
			users.add(call.str("userid"));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : call.store.select(ITEMS, where("companyid", call.str("companyid")))) {
			String id = Call.str(item, "id");
			boolean mine = users.contains(Call.str(item, "userid"));
			for (Map<String, Object> u : call.store.select(ITEM_USERS, where("itemId", id))) {
				mine |= users.contains(Call.str(u, "userid"));
			}
			if (mine) {
				Map<String, Object> su = new LinkedHashMap<String, Object>();
				su.put("id", id);
				su.put("names", item.get("names"));
				su.put("itemName", item.get("names"));
				list.add(su);
			}
		}
		return Call.json(list);
	}

	/** id, companyid -> [the item with its people, customer staff, shifts, points and routes]. */
	static String selectById(Call call) {
		Map<String, Object> item = call.store.byId(ITEMS, call.str("id"));
		if (item == null || !Call.str(item, "companyid").equals(call.str("companyid"))) {
			throw new Function.Failure("项目不存在：" + call.str("id"));
		}
		String id = call.str("id");
		Map<String, Object> full = new LinkedHashMap<String, Object>(item);
		List<Map<String, Object>> users = call.store.select(ITEM_USERS, where("itemId", id));
		full.put("itemUserList", users);
		for (Map<String, Object> u : users) {
			if ("4".equals(Call.str(u, "userType"))) {
				Map<String, Object> icm = new LinkedHashMap<String, Object>();
				icm.put("id", u.get("id"));
				icm.put("itemId", id);
				icm.put("userid", u.get("userid"));
				full.put("itemCustomer", icm);
			}
		}
		full.put("itemTeamMemberShiftList", call.store.select(SHIFTS, where("itemId", id)));
		full.put("itemInspectionNodeList", call.store.select(POINTS, where("itemId", id)));
		full.put("itemRouteList", withNodes(call, call.store.select(ROUTES, where("itemId", id))));
		return Call.json(Collections.singletonList(full));
	}

	/**
	 * An item as ITMEditActivity sends it (id "" for a new one, which gets an id here; its people, shifts, points
	 * and routes then belong to that id whatever item id they carry). Its people, shifts, points and routes replace
	 * the stored ones; a route kept keeps its set/select state.
	 */
	static String insert(Call call) {
		String companyid = call.str("companyid");
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : call.params.entrySet()) {
			if (!ITEM_LISTS.contains(e.getKey())) {
				item.put(e.getKey(), e.getValue());
			}
		}
		String id = Call.str(item, "id").trim();
		Map<String, Object> old = id.isEmpty() ? null : call.store.byId(ITEMS, id);
		if (old != null && !Call.str(old, "companyid").equals(companyid)) {
			throw new Function.Failure("项目不存在：" + id);
		}
		id = Call.str(call.store.put(ITEMS, item), "id");

		deleteOf(call, ITEM_USERS, "itemId", id);
		for (Map<String, Object> group : maps(call.params.get("itemUserList"))) {
			String type = Call.str(group, "userType");
			for (String entry : strings(group.get("userids"))) {
				String[] uidFlag = entry.split(";");
				Map<String, Object> u = new LinkedHashMap<String, Object>();
				u.put("itemId", id);
				u.put("companyid", companyid);
				u.put("userType", type);
				u.put("userid", uidFlag[0]);
				u.put("userName", personName(call, type, uidFlag[0]));
				u.put("imagePost", uidFlag.length > 1 ? uidFlag[1] : "1");
				call.store.put(ITEM_USERS, u);
			}
		}
		deleteOf(call, SHIFTS, "itemId", id);
		for (Map<String, Object> s : maps(call.params.get("itemTeamMemberShiftList"))) {
			if (!Call.str(s, "startDateTime").trim().isEmpty()) {
				Map<String, Object> shift = new LinkedHashMap<String, Object>(s);
				shift.remove("id");
				shift.put("itemId", id);
				shift.put("companyid", companyid);
				call.store.put(SHIFTS, shift);
			}
		}
		deleteOf(call, POINTS, "itemId", id);
		for (Map<String, Object> p : maps(call.params.get("itemInspectionNodeList"))) {
			Map<String, Object> point = new LinkedHashMap<String, Object>(p);
			point.remove("isSet");
			point.put("itemId", id);
			point.put("companyid", companyid);
			call.store.put(POINTS, point);
		}
		Map<String, Map<String, Object>> oldRoutes = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> r : call.store.select(ROUTES, where("itemId", id))) {
			oldRoutes.put(Call.str(r, "id"), r);
		}
		deleteOf(call, ROUTES, "itemId", id);
		deleteOf(call, ROUTE_NODES, "itemId", id);
		for (Map<String, Object> r : maps(call.params.get("itemRouteList"))) {
			Map<String, Object> route = new LinkedHashMap<String, Object>();
			Map<String, Object> was = oldRoutes.get(Call.str(r, "id"));
			route.put("routeSet", "0");
			route.put("routeSelect", "0");
			route.put("useridSelect", "");
			if (was != null) {
				route.putAll(was);
			}
			for (Map.Entry<String, Object> e : r.entrySet()) {
				if (!(e.getValue() instanceof Collection) && !"isSetSeleted".equals(e.getKey())) {
					route.put(e.getKey(), e.getValue());
				}
			}
			route.put("itemId", id);
			route.put("companyid", companyid);
			String routeId = Call.str(call.store.put(ROUTES, route), "id");
			for (Map<String, Object> n : maps(r.get("itemRouteNodeList"))) {
				Map<String, Object> node = new LinkedHashMap<String, Object>(n);
				node.remove("id"); // the app gives every node of a route the same millisecond id
				node.put("itemId", id);
				node.put("itemRouteId", routeId);
				node.put("companyid", companyid);
				call.store.put(ROUTE_NODES, node);
			}
		}
		return "true";
	}

	/** companyid -> the company's customer staff [{id, names, companyid}]. */
	static String customers(Call call) {
		return Call.json(call.store.select(CUSTOMERS, where("companyid", call.str("companyid"))));
	}

	/**
	 * companyid, userType -> the company's people as a tree of administrators; each person has id, name and
	 * checkFlag "true" when they already hold that userType on an item (then only that item may pick them).
	 */
	static String peopleTree(Call call) {
		Set<String> taken = new HashSet<String>();
		for (Map<String, Object> u : call.store.select(ITEM_USERS, where("userType", call.str("userType")))) {
			taken.add(Call.str(u, "userid"));
		}
		List<Map<String, Object>> staff = call.store.select(STAFF, where("companyid", call.str("companyid")));
		return Call.json(children(staff, taken, "", 1));
	}

	private static List<Map<String, Object>> children(List<Map<String, Object>> staff, Set<String> taken,
			String parentId, int level) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : staff) {
			if (Call.str(p, "level").equals(String.valueOf(level)) && Call.str(p, "parentId").equals(parentId)) {
				Map<String, Object> node = new LinkedHashMap<String, Object>();
				String id = Call.str(p, "id");
				node.put("id", id);
				node.put("name", p.get("names"));
				node.put("checkFlag", String.valueOf(taken.contains(id)));
				if (level <= TREE_LISTS.length) {
					node.put(TREE_LISTS[level - 1], children(staff, taken, id, level + 1));
				}
				list.add(node);
			}
		}
		return list;
	}

	/** itemId, companyid -> the item's config, or "" when it has none. */
	static String configSelect(Call call) {
		Map<String, Object> cfg = config(call);
		return cfg == null ? "" : Call.json(cfg);
	}

	/** The config of itemId (its id when sent), stored over the item's config if it has one. */
	static String configInsert(Call call) {
		if (call.str("itemId").trim().isEmpty()) {
			throw new Function.Failure("没有项目：itemId");
		}
		Map<String, Object> cfg = new LinkedHashMap<String, Object>(call.params);
		Map<String, Object> old = config(call);
		if (old != null) {
			cfg.put("id", old.get("id"));
		}
		call.store.put(CONFIGS, cfg);
		return "true";
	}

	private static Map<String, Object> config(Call call) {
		Map<String, Object> w = where("itemId", call.str("itemId"));
		w.put("companyid", call.str("companyid"));
		List<Map<String, Object>> found = call.store.select(CONFIGS, w);
		return found.isEmpty() || call.str("itemId").trim().isEmpty() ? null : found.get(0);
	}

	/** id = the routes of itemId to patrol (routeSet "1"); the item's other routes are unset and unselected. */
	static String routeSet(Call call) {
		List<String> ids = strings(call.params.get("id"));
		for (Map<String, Object> r : itemRoutes(call)) {
			boolean set = ids.contains(Call.str(r, "id"));
			r.put("routeSet", set ? "1" : "0");
			if (!set) {
				r.put("routeSelect", "0");
				r.put("useridSelect", "");
			}
		}
		return "true";
	}

	/** id = [the one set route userId patrols]; refused when it is not set, or is taken, or userId has one. */
	static String routeSelect(Call call) {
		List<String> ids = strings(call.params.get("id"));
		if (ids.size() != 1) {
			throw new Function.Failure("请选择一条路线！");
		}
		String user = call.str("userId");
		Map<String, Object> chosen = null;
		for (Map<String, Object> r : itemRoutes(call)) {
			if ("1".equals(Call.str(r, "routeSelect")) && user.equals(Call.str(r, "useridSelect"))) {
				throw new Function.Failure("已经选择了巡逻路线[" + Call.str(r, "routeName") + "]！");
			}
			if (ids.get(0).equals(Call.str(r, "id"))) {
				chosen = r;
			}
		}
		if (chosen == null || !"1".equals(Call.str(chosen, "routeSet"))) {
			throw new Function.Failure("路线不存在或未设置：" + ids.get(0));
		}
		if ("1".equals(Call.str(chosen, "routeSelect"))) {
			throw new Function.Failure("路线[" + Call.str(chosen, "routeName") + "]已被他人选择！");
		}
		chosen.put("routeSelect", "1");
		chosen.put("useridSelect", user);
		return "true";
	}

	private static List<Map<String, Object>> itemRoutes(Call call) {
		if (call.str("itemId").trim().isEmpty()) {
			throw new Function.Failure("没有项目：itemId");
		}
		Map<String, Object> w = where("itemId", call.str("itemId"));
		w.put("companyid", call.str("companyid"));
		return call.store.select(ROUTES, w);
	}

	/** Copies of the routes, each with itemRouteNodeList: its points sorted by orderCode. */
	private static List<Map<String, Object>> withNodes(Call call, List<Map<String, Object>> routes) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : routes) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(r);
			List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>(
					call.store.select(ROUTE_NODES, where("itemRouteId", Call.str(r, "id"))));
			nodes.sort((a, b) -> Integer.compare(order(a), order(b)));
			copy.put("itemRouteNodeList", nodes);
			list.add(copy);
		}
		return list;
	}

	static int order(Map<String, Object> node) {
		try {
			return Integer.parseInt(Call.str(node, "orderCode").trim());
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/** The name of a picked person: customer staff for type "4", else from the people tree or the users. */
	private static String personName(Call call, String type, String userid) {
		Map<String, Object> p = call.store.byId("4".equals(type) ? CUSTOMERS : STAFF, userid);
		if (p == null && !"4".equals(type)) {
			p = LoginFunctions.user(call, "userid", userid);
			return p == null ? "" : Call.str(p, "userName");
		}
		return p == null ? "" : Call.str(p, "names");
	}

	private static void deleteOf(Call call, String table, String key, String value) {
		for (Map<String, Object> r : call.store.select(table, where(key, value))) {
			call.store.delete(table, Call.str(r, "id"));
		}
	}

	private static Map<String, Object> where(String key, String value) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put(key, value);
		return w;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> maps(Object o) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) {
				if (e instanceof Map) {
					list.add((Map<String, Object>) e);
				}
			}
		}
		return list;
	}

	private static List<String> strings(Object o) {
		List<String> list = new ArrayList<String>();
		if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) {
				if (e != null && !e.toString().trim().isEmpty()) {
					list.add(e.toString());
				}
			}
		}
		return list;
	}
}
