// Stand-in for the app's server (not available here): attendance functions (sign-in/out, shifts, shift members, attendance statistics).
package com.jaltania.smgr.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction
 * (ItemTeamMemberShiftManagerInterface_select: the item's shifts; ItemUserManagerInterface_select: the item's members;
 * ItemTeamMemberShiftSignUserManagerInterface_select: one record per member and shift).
 */
public class AttendanceFunctions {
	static final String SIGNS = "SignManagerInterface";
	static final String ASSIGNMENTS = "ItemTeamMemberShiftSignUserManagerInterface";
	static final String MEMBERS = "ItemUserManagerInterface";
	static final String STATISTICS = "SignStatisticsDetailedInterface";
	static final String ITEMS = "ItemManagerInterface";

	public static void register(Map<String, Function> functions) {
		functions.put("checkSignOut", AttendanceFunctions::checkSignOut);
		functions.put("SignManagerInterface_insert", AttendanceFunctions::signInsert);
		functions.put("SignManagerInterface_select", AttendanceFunctions::signSelect);
		functions.put("SignManagerInterface_update", AttendanceFunctions::signConfirm);
		functions.put("ItemTeamMemberShiftSignUserManagerInterface_insert", AttendanceFunctions::assignShifts);
		functions.put("ItemManagerInterface_selectDirectorDateTime", AttendanceFunctions::directorTime);
		functions.put("SignStatisticsDetailedInterface_selectByExecutiveDirector", AttendanceFunctions::statisticsForDirector);
		functions.put("SignStatisticsDetailedInterface_selectByBusinessDepartment", AttendanceFunctions::statisticsForDepartment);
		functions.put("SignStatisticsDetailedInterface_update", AttendanceFunctions::statisticsConfirm);
	}

	/**
	 * signDate, signTime, userid, companyid, itemId -> the user's open sign-in {shift, startDateTime,
	 * endDateTime, signDate}: the latest sign-in of that day (or of the day before, for a shift
	 * running past midnight) not yet followed by a sign-out of the same shift; "" when there is none.
	 */
	static String checkSignOut(Call call) {
		String today = call.str("signDate");
		String yesterday = dayBefore(today);
		Map<String, Object> open = null;
		for (Map<String, Object> in : call.store.select(SIGNS, where(call, "userid", "companyid", "itemId"))) {
			String day = Call.str(in, "signDate");
			boolean overnight = Call.str(in, "startDateTime").compareTo(Call.str(in, "endDateTime")) > 0;
			if (!"1".equals(Call.str(in, "signType")) || !(day.equals(today) || overnight && day.equals(yesterday))
					|| signedOut(call.store, in)) {
				continue;
			}
			if (open == null || Call.str(in, "dateTime").compareTo(Call.str(open, "dateTime")) > 0) {
				open = in;
			}
		}
		if (open == null) {
			return "";
		}
		Map<String, Object> shift = new LinkedHashMap<String, Object>();
		for (String f : new String[] { "shift", "startDateTime", "endDateTime", "signDate" }) {
			shift.put(f, Call.str(open, f));
		}
		return Call.json(shift);
	}

	/** A sign-in or sign-out; a second one of the same user, day, shift and type is refused (已考勤). */
	static String signInsert(Call call) {
		if (!call.store.select(SIGNS, where(call, "userid", "companyid", "signDate", "shift", "signType")).isEmpty()) {
			throw new Function.Failure("该班次今天已考勤！");
		}
		call.store.put(SIGNS, call.params);
		return "true";
	}

	/** signDate, companyid, itemId, region and userIds (the team) -> their sign records, each with userName. */
	static String signSelect(Call call) {
		List<?> team = list(call.params.get("userIds"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : call.store.select(SIGNS, where(call, "signDate", "companyid", "itemId", "region"))) {
			if (team.contains(Call.str(rec, "userid"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(rec);
				row.put("userName", userName(call.store, Call.str(rec, "userid")));
				found.add(row);
			}
		}
		return Call.json(found);
	}

	/** {list: sign records} -> each stored record by id takes the director's confirmation (state, remark, time). */
	static String signConfirm(Call call) {
		for (Map<String, Object> sent : records(call.params.get("list"))) {
			Map<String, Object> rec = call.store.byId(SIGNS, Call.str(sent, "id"));
			if (rec == null) {
				throw new Function.Failure("考勤记录不存在：" + Call.str(sent, "id"));
			}
			for (String f : new String[] { "confirmStateDirector", "confirmRemarkDirector", "dateTimeConfirmDirector" }) {
				rec.put(f, Call.str(sent, f));
			}
		}
		return "true";
	}

	/**
	 * {list: one entry per shift with signUserIds} -> the shift's members of that item are replaced
	 * by one record per user (signUserId, shift, startDateTime, endDateTime, patrolFrequency).
	 */
	static String assignShifts(Call call) {
		for (Map<String, Object> entry : records(call.params.get("list"))) {
			Map<String, Object> key = new LinkedHashMap<String, Object>();
			for (String f : new String[] { "companyid", "itemId", "shift" }) {
				if (Call.str(entry, f).isEmpty()) {
					throw new Function.Failure("排班信息不完整：" + f);
				}
				key.put(f, Call.str(entry, f));
			}
			for (Map<String, Object> old : call.store.select(ASSIGNMENTS, key)) {
				call.store.delete(ASSIGNMENTS, Call.str(old, "id"));
			}
			for (Object userId : list(entry.get("signUserIds"))) {
				Map<String, Object> rec = new LinkedHashMap<String, Object>(key);
				rec.put("signUserId", String.valueOf(userId));
				for (String f : new String[] { "startDateTime", "endDateTime", "patrolFrequency", "region", "userid" }) {
					rec.put(f, Call.str(entry, f));
				}
				call.store.put(ASSIGNMENTS, rec);
			}
		}
		return "true";
	}

	/** companyid, id (the item) -> {startDateTimeDirector, endDateTimeDirector} of that item. */
	static String directorTime(Call call) {
		Map<String, Object> item = call.store.byId(ITEMS, call.str("id"));
		if (item == null || !Call.str(item, "companyid").equals(call.str("companyid"))) {
			throw new Function.Failure("没有项目信息！");
		}
		Map<String, Object> time = new LinkedHashMap<String, Object>();
		time.put("startDateTimeDirector", Call.str(item, "startDateTimeDirector"));
		time.put("endDateTimeDirector", Call.str(item, "endDateTimeDirector"));
		return Call.json(time);
	}

	/** itemId, companyid -> the item's statistics rows (one per person). */
	static String statisticsForDirector(Call call) {
		return Call.json(call.store.select(STATISTICS, where(call, "itemId", "companyid")));
	}

	/**
	 * confirmStateBusinessDepartment (none = every state), itemId, userIds, companyid -> the rows the
	 * directors have submitted (confirmStateDirector "1") of that item or submitted by one of userIds.
	 */
	static String statisticsForDepartment(Call call) {
		List<?> users = list(call.params.get("userIds"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : call.store.select(STATISTICS, where(call, "companyid", "confirmStateBusinessDepartment"))) {
			boolean mine = Call.str(rec, "itemId").equals(call.str("itemId")) || users.contains(Call.str(rec, "userIdDirector"));
			if ("1".equals(Call.str(rec, "confirmStateDirector")) && mine) {
				found.add(rec);
			}
		}
		return Call.json(found);
	}

	/**
	 * {list: rows by id} -> a row sent with userIdDirector takes the director's submission (and goes
	 * back to the department as not yet confirmed, "0"); one sent with userIdBusinessDepartment
	 * takes the department's decision. Only those confirmation fields are written.
	 */
	static String statisticsConfirm(Call call) {
		for (Map<String, Object> sent : records(call.params.get("list"))) {
			Map<String, Object> rec = call.store.byId(STATISTICS, Call.str(sent, "id"));
			if (rec == null) {
				throw new Function.Failure("考勤汇总不存在：" + Call.str(sent, "id"));
			}
			boolean director = !Call.str(sent, "userIdDirector").isEmpty();
			String suffix = director ? "Director" : "BusinessDepartment";
			for (Map.Entry<String, Object> e : sent.entrySet()) {
				if (e.getKey().endsWith(suffix) && e.getValue() != null) {
					rec.put(e.getKey(), e.getValue());
				}
			}
			if (director) {
				rec.put("confirmStateBusinessDepartment", "0");
			}
		}
		return "true";
	}

	// ---------------------------------------------------------------- helpers

	/** True when a sign-out of the same user and shift was made after this sign-in. */
	private static boolean signedOut(Store store, Map<String, Object> in) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("userid", Call.str(in, "userid"));
		w.put("shift", Call.str(in, "shift"));
		w.put("signType", "2");
		for (Map<String, Object> out : store.select(SIGNS, w)) {
			if (Call.str(out, "dateTime").compareTo(Call.str(in, "dateTime")) > 0) {
				return true;
			}
		}
		return false;
	}

	/** The name of a user: from the log-in users, else from the item members. */
	private static String userName(Store store, String userid) {
		for (String table : new String[] { LoginFunctions.USERS, MEMBERS }) {
			for (Map<String, Object> u : store.table(table)) {
				if (userid.equals(Call.str(u, "userid"))) {
					return Call.str(u, "userName");
				}
			}
		}
		return "";
	}

	/** The request's fields named (missing or blank ones are no condition in Store.select). */
	private static Map<String, Object> where(Call call, String... fields) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		for (String f : fields) {
			w.put(f, call.str(f));
		}
		return w;
	}

	private static List<?> list(Object o) {
		return o instanceof List ? (List<?>) o : new ArrayList<Object>();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records(Object o) {
		List<Map<String, Object>> recs = new ArrayList<Map<String, Object>>();
		for (Object e : o instanceof Collection ? (Collection<?>) o : new ArrayList<Object>()) {
			if (e instanceof Map) {
				recs.add((Map<String, Object>) e);
			}
		}
		return recs;
	}

	/** yyyy-MM-dd of the day before, or "" when the date does not parse. */
	private static String dayBefore(String day) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(day));
			c.add(Calendar.DAY_OF_YEAR, -1);
			return f.format(c.getTime());
		} catch (ParseException e) {
			return "";
		}
	}
}
