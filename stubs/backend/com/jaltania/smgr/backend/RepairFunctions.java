// Stand-in for the app's server (not available here): repair and event functions.
package com.jaltania.smgr.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction. */
public class RepairFunctions {
	static final String TABLE = "RepairManagerInterface";
	/** The fields a repair record is answered with (all as text). */
	static final List<String> FIELDS = Arrays.asList("id", "repairType", "address", "eventDescription", "region", "itemId",
			"dateTime", "auditingState", "dealwithState", "userid", "companyid", "filePath", "flow");

	public static void register(Map<String, Function> functions) {
		functions.put(TABLE + "_insert", RepairFunctions::insert);
		functions.put(TABLE + "_select", RepairFunctions::select);
		functions.put(TABLE + "_updateAuditing", call -> update(call, "auditingState", "useridAuditing", "dateTimeAuditing", "remarkAuditing"));
		functions.put(TABLE + "_updateDealwith", call -> update(call, "dealwithState", "useridDealwith", "dateTimeDealwith", "remarkDealwith"));
	}

	/** Stores the report's fields (a new one, or the one with its id when edited) as not yet dealt with. */
	static String insert(Call call) {
		if (call.str("address").trim().isEmpty()) {
			throw new Function.Failure("地点不能为空");
		}
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		for (String f : FIELDS) {
			if (call.params.containsKey(f)) {
				rec.put(f, call.str(f));
			}
		}
		rec.put("dealwithState", "0");
		call.store.put(TABLE, rec);
		return "true";
	}

	/**
	 * The company's reports of userIds (else of userid), filtered by each state and type given, by
	 * itemId and by startDataTime..endDataTime (days, inclusive); newest first, with the names of
	 * user, item, type and states.
	 */
	static String select(Call call) {
		Collection<?> userIds = call.params.get("userIds") instanceof Collection ? (Collection<?>) call.params.get("userIds") : null;
		String start = call.str("startDataTime"), end = call.str("endDataTime");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : call.store.table(TABLE)) {
			String day = Call.str(rec, "dateTime").length() >= 10 ? Call.str(rec, "dateTime").substring(0, 10) : "";
			if (!same(call, rec, "companyid") || !same(call, rec, "auditingState") || !same(call, rec, "dealwithState")
					|| !same(call, rec, "repairType") || !(same(call, rec, "itemId") || Call.str(rec, "itemId").startsWith(call.str("itemId") + ";"))
					|| (userIds != null ? !userIds.contains(Call.str(rec, "userid")) : !same(call, rec, "userid"))
					|| (!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String f : FIELDS) {
				row.put(f, Call.str(rec, f));
			}
			String itemId = Call.str(rec, "itemId").split(";")[0];
			row.put("itemName", Call.str(call.store.byId(ItemFunctions.ITEMS, itemId), "names"));
			row.put("userName", Call.str(user(call, Call.str(rec, "userid")), "userName"));
			row.put("repairTypeName", "0".equals(Call.str(rec, "repairType")) ? "二维码损坏" : "其他");
			String a = Call.str(rec, "auditingState"), d = Call.str(rec, "dealwithState");
			row.put("auditingStateName", "1".equals(a) ? "审核通过" : "2".equals(a) ? "审核驳回" : "未审核");
			row.put("dealwithStateName", "1".equals(d) ? "已处理" : "未处理");
			row.put("stateName", "1".equals(d) ? "已处理" : row.get("auditingStateName"));
			found.add(0, row);
		}
		return Call.json(found);
	}

	/** Sets the state and who/when/remark fields on every report of the id list. */
	static String update(Call call, String... fields) {
		List<?> ids = call.params.get("id") instanceof List ? (List<?>) call.params.get("id") : new ArrayList<Object>();
		if (ids.isEmpty()) {
			throw new Function.Failure("没有选择记录");
		}
		for (Object id : ids) {
			Map<String, Object> rec = call.store.byId(TABLE, String.valueOf(id));
			if (rec == null) {
				throw new Function.Failure("记录不存在：" + id);
			}
			for (String f : fields) {
				rec.put(f, call.str(f));
			}
		}
		return "true";
	}

	/** True when the request leaves the field blank or the record holds the same text. */
	private static boolean same(Call call, Map<String, Object> rec, String field) {
		return call.str(field).trim().isEmpty() || call.str(field).equals(Call.str(rec, field));
	}

	private static Map<String, Object> user(Call call, String userid) {
		for (Map<String, Object> u : call.store.table("users")) {
			if (userid.equals(Call.str(u, "userid"))) {
				return u;
			}
		}
		return null;
	}
}
