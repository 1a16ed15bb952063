// Stand-in for the app's server (not available here): notices, their unread count and read marks.
package com.jaltania.smgr.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices live in "NoticeManagerInterface" (id, title, contents, filePath, dateTime, companyid and
 * receiverIds, the list of userids the notice is addressed to); read marks in "NoticeRead"
 * (userid, noticeId, companyid).
 */
public class NoticeFunctions {
	static final String NOTICES = "NoticeManagerInterface";
	static final String READS = "NoticeRead";
	static final String RECEIVERS = "receiverIds";

	public static void register(Map<String, Function> functions) {
		functions.put("NoticeManagerInterface_select", NoticeFunctions::select);
		functions.put("NoticeManagerInterface_unread", NoticeFunctions::unread);
		functions.put("NoticeManagerInterface_readNotice", NoticeFunctions::readNotice);
	}

	/** The notices addressed to userid, as a JSON list (without the receiver list). */
	static String select(Call call) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : notices(call)) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(n);
			copy.remove(RECEIVERS);
			list.add(copy);
		}
		return Call.json(list);
	}

	/** How many of userid's notices have no read mark of that user. */
	static String unread(Call call) {
		int count = 0;
		for (Map<String, Object> n : notices(call)) {
			if (!isRead(call, Call.str(n, "id"))) {
				count++;
			}
		}
		return String.valueOf(count);
	}

	/** Stores the read mark (userid, noticeId) once. */
	static String readNotice(Call call) {
		String noticeId = call.str("noticeId");
		if (call.store.byId(NOTICES, noticeId) == null) {
			throw new Function.Failure("公告不存在：" + noticeId);
		}
		if (!isRead(call, noticeId)) {
			Map<String, Object> mark = new LinkedHashMap<String, Object>();
			mark.put("userid", call.str("userid"));
			mark.put("noticeId", noticeId);
			mark.put("companyid", call.str("companyid"));
			call.store.put(READS, mark);
		}
		return "true";
	}

	/** The notices of the request's company whose receiverIds hold the request's userid. */
	private static List<Map<String, Object>> notices(Call call) {
		Map<String, Object> where = new LinkedHashMap<String, Object>();
		where.put("companyid", call.str("companyid"));
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : call.store.select(NOTICES, where)) {
			Object to = n.get(RECEIVERS);
			if (to instanceof Collection && ((Collection<?>) to).contains(call.str("userid"))) {
				mine.add(n);
			}
		}
		return mine;
	}

	private static boolean isRead(Call call, String noticeId) {
		Map<String, Object> where = new LinkedHashMap<String, Object>();
		where.put("userid", call.str("userid"));
		where.put("noticeId", noticeId);
		return !call.store.select(READS, where).isEmpty();
	}
}
