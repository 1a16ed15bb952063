// Stand-in for the app's server (not available here): people functions (complaints, assessment, hiring, resignation, appointments, ID card),
// and for the ID-card OCR service (not available here) that com.FenriNo.OcrIdCard posts a card photo to.
package com.jaltania.smgr.backend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction.
 * Tables: "ComusersInterface" the company's people (id, names, userid = who manages them, companyid, region, job,
 * entryDate, degreeOfEducation, skillsCertificate, tels, emergencyTels, birth, idCardNo); "Role" job roles (id,
 * names, fid = father role id); "ComusersHistory" earlier work by card number (idCardNo, companyid, itemName,
 * executiveDirectorName, executiveDirectorTel); "EntryAuditingInterface" hire applications (id = entryUserid);
 * "QuitAuditingInterface" resignations; "BespeakManagerInterface" appointment days (bespeakDate yyyy-MM-dd,
 * peopleNumberBespeak places, peopleNumberBespeaked booked); "ComplaintSuggestionManagerInterface";
 * "ItemAssessmentInterface".
 */
public class PeopleFunctions {
	static final String PEOPLE = "ComusersInterface";
	static final String ROLES = "Role";
	static final String HISTORY = "ComusersHistory";
	static final String ENTRIES = "EntryAuditingInterface";
	static final String QUITS = "QuitAuditingInterface";
	static final String DAYS = "BespeakManagerInterface";
	static final String BOOKINGS = "BespeakRecord";
	static final String COMPLAINTS = "ComplaintSuggestionManagerInterface";
	static final String ASSESSMENTS = "ItemAssessmentInterface";
	/** The OCR service's path (served as a raw POST, see BackendServer#service). */
	static final String OCR_PATH = "/rest/160601/ocr/ocr_idcard.json";
	/**
	 * What the OCR service reads from each known photo: records with "sha1" (hex SHA-1 of the image
	 * bytes) or "image" (its base64), and name, num, birth, address, sex, nationality.
	 */
	static final String IDCARDS = "idcards";

	public static void register(Map<String, Function> functions) {
		functions.put(OCR_PATH, PeopleFunctions::ocrIdCard);
		functions.put(COMPLAINTS + "_insert", PeopleFunctions::addComplaint);
		functions.put(ASSESSMENTS + "_select", PeopleFunctions::assessments);
		functions.put(PEOPLE + "_select", PeopleFunctions::members);
		functions.put(PEOPLE + "_getRoleByFatherRoleId", PeopleFunctions::rolesByFather);
		functions.put(PEOPLE + "_selectHistory", PeopleFunctions::history);
		functions.put("checnkName", PeopleFunctions::checkName);
		functions.put(ENTRIES + "_insert", PeopleFunctions::addEntry);
		functions.put(QUITS + "_insert", PeopleFunctions::addQuit);
		functions.put(DAYS + "_select", PeopleFunctions::days);
		functions.put(DAYS + "_insert", PeopleFunctions::book);
	}

	/** A new complaint or suggestion, open ("1") until handled ("2"). */
	static String addComplaint(Call call) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>(call.params);
		if (Call.str(rec, "dealwithState").trim().isEmpty()) {
			rec.put("dealwithState", "1");
		}
		call.store.put(COMPLAINTS, rec);
		return "true";
	}

	/** The assessments matching userid, itemId and companyid, each with the assessed person's name. */
	static String assessments(Call call) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : call.store.select(ASSESSMENTS, call.params)) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(a);
			Map<String, Object> person = call.store.byId(PEOPLE, Call.str(a, "assessmentUserid"));
			copy.put("assessmentUserName", person == null ? "" : Call.str(person, "names"));
			list.add(copy);
		}
		return Call.json(list);
	}

	/** The people of the company the requester manages (their userid) or sees (userIds), without the requester. */
	static String members(Call call) {
		String me = call.str("userid");
		Object ids = call.params.get("userIds");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : call.store.table(PEOPLE)) {
			String id = Call.str(p, "id");
			boolean mine = me.equals(Call.str(p, "userid")) || (ids instanceof Collection && ((Collection<?>) ids).contains(id));
			if (mine && !id.equals(me) && sameCompany(call, p)) {
				list.add(p);
			}
		}
		return Call.json(list);
	}

	/** The roles whose father role (fid) is the request's roleId. */
	static String rolesByFather(Call call) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : call.store.table(ROLES)) {
			if (Call.str(r, "fid").equals(call.str("roleId")) && sameCompany(call, r)) {
				list.add(r);
			}
		}
		return Call.json(list);
	}

	/** The latest earlier work of the card number idCardNo, "{}" when there is none. */
	static String history(Call call) {
		Map<String, Object> found = new LinkedHashMap<String, Object>();
		for (Map<String, Object> h : call.store.table(HISTORY)) {
			if (!call.str("idCardNo").trim().isEmpty() && call.str("idCardNo").equals(Call.str(h, "idCardNo")) && sameCompany(call, h)) {
				found = h;
			}
		}
		return Call.json(found);
	}

	/** Names are unique in a company: a name already held by a person or a hire application is refused. */
	static String checkName(Call call) {
		String name = call.str("names").trim();
		if (name.isEmpty()) {
			throw new Function.Failure("请输入姓名！");
		}
		for (String table : new String[] { PEOPLE, ENTRIES }) {
			for (Map<String, Object> p : call.store.table(table)) {
				if (name.equals(Call.str(p, "names").trim()) && sameCompany(call, p)) {
					throw new Function.Failure("姓名“" + name + "”已存在，请修改姓名（如加编号）后再提交！");
				}
			}
		}
		return "true";
	}

	/**
	 * A hire application from the Comusers the app sends (id = the hired person's id when editing): stored
	 * as an EntryAuditing with entryUserid, useridApply = userid, itemName and job as the names of
	 * "id;name" and "code;name", auditingState "0".
	 */
	static String addEntry(Call call) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>(call.params);
		rec.remove("userIds");
		String id = call.str("id").trim();
		rec.put("id", id.isEmpty() ? Store.newId() : id);
		rec.put("entryUserid", rec.get("id"));
		rec.put("useridApply", call.str("userid"));
		rec.put("itemName", namePart(call.str("itemId")));
		rec.put("job", namePart(call.str("job")));
		rec.put("auditingState", "0");
		call.store.put(ENTRIES, rec);
		return "true";
	}

	/** A resignation of quitUserid, with that person's name and the details the form left blank, not yet audited ("0") or booked ("0"). */
	static String addQuit(Call call) {
		Map<String, Object> person = call.store.byId(PEOPLE, call.str("quitUserid"));
		if (person == null) {
			throw new Function.Failure("人员不存在：" + call.str("quitUserid"));
		}
		Map<String, Object> rec = new LinkedHashMap<String, Object>(call.params);
		for (String f : new String[] { "names", "region", "job", "degreeOfEducation", "skillsCertificate", "tels", "emergencyTels", "idCardNo" }) {
			if (Call.str(rec, f).isEmpty()) {
				rec.put(f, Call.str(person, f));
			}
		}
		Map<String, Object> old = call.store.byId(QUITS, call.str("id").trim());
		rec.put("auditingState", old == null ? "0" : Call.str(old, "auditingState"));
		rec.put("bespeakState", old == null ? "0" : Call.str(old, "bespeakState"));
		call.store.put(QUITS, rec);
		return "true";
	}

	/** The company's appointment days from startDateBespeak to endDateBespeak (yyyy-MM-dd), by date. */
	static String days(Call call) {
		String from = call.str("startDateBespeak");
		String to = call.str("endDateBespeak");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : call.store.table(DAYS)) {
			String date = Call.str(d, "bespeakDate");
			if (date.compareTo(from) >= 0 && (to.isEmpty() || date.compareTo(to) <= 0) && sameCompany(call, d)) {
				list.add(d);
			}
		}
		list.sort((a, b) -> Call.str(a, "bespeakDate").compareTo(Call.str(b, "bespeakDate")));
		return Call.json(list);
	}

	/**
	 * Books day bespeakId for bespeakUserId: one place fewer on that day, the booking kept in "BespeakRecord"
	 * and the person's resignation marked booked (bespeakState "1"). A full day is refused.
	 */
	static String book(Call call) {
		Map<String, Object> day = call.store.byId(DAYS, call.str("bespeakId"));
		if (day == null) {
			throw new Function.Failure("预约日不存在：" + call.str("bespeakId"));
		}
		int places = toInt(Call.str(day, "peopleNumberBespeak"));
		int booked = toInt(Call.str(day, "peopleNumberBespeaked"));
		if (booked >= places) {
			throw new Function.Failure("已预满，不可预约！");
		}
		day.put("peopleNumberBespeaked", String.valueOf(booked + 1));
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("bespeakId", Call.str(day, "id"));
		rec.put("bespeakDate", Call.str(day, "bespeakDate"));
		rec.put("bespeakUserId", call.str("bespeakUserId"));
		rec.put("companyid", call.str("companyid"));
		call.store.put(BOOKINGS, rec);
		for (Map<String, Object> q : call.store.table(QUITS)) {
			if (call.str("bespeakUserId").equals(Call.str(q, "quitUserid")) && sameCompany(call, q)) {
				q.put("bespeakState", "1");
				q.put("bespeakDataTime", Call.str(day, "bespeakDate"));
			}
		}
		return "true";
	}

	/** True when the request names no company or rec belongs to it. */
	private static boolean sameCompany(Call call, Map<String, Object> rec) {
		return call.str("companyid").isEmpty() || call.str("companyid").equals(Call.str(rec, "companyid"));
	}

	/** "code;name" -> name (the text itself when it has no ";"). */
	private static String namePart(String codeName) {
		return codeName.substring(codeName.indexOf(';') + 1);
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * {inputs:[{image:{dataType:50, dataValue:base64}, configure:{dataType:50, dataValue:"{\"side\":\"face\"}"}}]}
	 * -> {outputs:[{outputLabel:"ocr_id", outputMulti:{}, outputValue:{dataType:50, dataValue:"{address, birth,
	 * config_str, name, nationality, num, request_id, sex, success:true}" (a JSON string)}}]} from the
	 * idcards record of the photo; a photo with no record fails ("Invalid Result").
	 */
	static String ocrIdCard(Call call) {
		List<?> inputs = call.params.get("inputs") instanceof List ? (List<?>) call.params.get("inputs") : Collections.emptyList();
		Map<String, Object> input = map(inputs.isEmpty() ? null : inputs.get(0));
		String image = Call.str(map(input.get("image")), "dataValue").replaceAll("\\s", "");
		byte[] data;
		try {
			data = Base64.getDecoder().decode(image);
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0) {
			throw new Function.Failure("Invalid Input - image is not base64 data");
		}
		String sha1 = sha1(data);
		Map<String, Object> card = null;
		for (Map<String, Object> rec : call.store.table(IDCARDS)) {
			if (sha1.equalsIgnoreCase(Call.str(rec, "sha1").trim()) || image.equals(Call.str(rec, "image").replaceAll("\\s", ""))) {
				card = rec;
				break;
			}
		}
		if (card == null) {
			throw new Function.Failure("Invalid Result - no id card found in the image");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("address", Call.str(card, "address"));
		result.put("birth", Call.str(card, "birth"));
		result.put("config_str", Call.str(map(input.get("configure")), "dataValue"));
		result.put("name", Call.str(card, "name"));
		result.put("nationality", Call.str(card, "nationality"));
		result.put("num", Call.str(card, "num"));
		result.put("request_id", Store.newId());
		result.put("sex", Call.str(card, "sex"));
		result.put("success", true);
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("dataType", 50);
		value.put("dataValue", Call.json(result));
		Map<String, Object> output = new LinkedHashMap<String, Object>();
		output.put("outputLabel", "ocr_id");
		output.put("outputMulti", new LinkedHashMap<String, Object>());
		output.put("outputValue", value);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("outputs", Collections.singletonList(output));
		return Call.json(reply);
	}

	/** o as a JSON object (an empty one when it is not). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	private static String sha1(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
