// Stand-in for the app's server (not available here): log-in, password change, version check and the user's flow figures.
package com.jaltania.smgr.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users live in the table "users" (fields of the app's Login bean plus flow and cost); the
 * published app version in "VersionInterface" (the last record counts).
 */
public class LoginFunctions {
	static final String USERS = "users";
	static final String VERSION = "VersionInterface";
	/** The user fields the log-in answer carries (the app's Login bean). */
	private static final String[] LOGIN_FIELDS = { "id", "names", "pwds", "userid", "companyid", "itemId", "roleId",
			"roleIdName", "region", "mobileModules", "userIds" };

	public static void register(Map<String, Function> functions) {
		functions.put("LoginInterface_login", LoginFunctions::login);
		functions.put("LoginInterface_updatePwd", LoginFunctions::updatePwd);
		functions.put("VersionInterface", LoginFunctions::version);
		functions.put("FlowManagerInterface", LoginFunctions::flow);
	}

	/** names + pwds -> the Login object as a JSON string. */
	static String login(Call call) {
		Map<String, Object> user = user(call, "names", call.str("names"));
		if (user == null || !Call.str(user, "pwds").equals(call.str("pwds"))) {
			throw new Function.Failure("用户名或密码错误！");
		}
		Map<String, Object> login = new LinkedHashMap<String, Object>();
		for (String f : LOGIN_FIELDS) {
			if (user.containsKey(f)) {
				login.put(f, user.get(f));
			}
		}
		return Call.json(login);
	}

	/** names + pwdsOld (must be the current password) + pwds (the new one). */
	static String updatePwd(Call call) {
		Map<String, Object> user = user(call, "names", call.str("names"));
		if (user == null) {
			throw new Function.Failure("用户不存在！");
		}
		if (!Call.str(user, "pwds").equals(call.str("pwdsOld"))) {
			throw new Function.Failure("原密码错误！");
		}
		user.put("pwds", call.str("pwds"));
		return "true";
	}

	/** The published version; a urlPath starting with "/" is answered as a URL on this server. */
	static String version(Call call) {
		List<Map<String, Object>> versions = call.store.table(VERSION);
		if (versions.isEmpty()) {
			throw new Function.Failure("没有版本信息！");
		}
		Map<String, Object> v = new LinkedHashMap<String, Object>(versions.get(versions.size() - 1));
		String url = Call.str(v, "urlPath");
		if (url.startsWith("/")) {
			v.put("urlPath", call.serverUrl + url);
		}
		return Call.json(v);
	}

	/** userid -> {flow, cost} of that user. */
	static String flow(Call call) {
		Map<String, Object> user = user(call, "userid", call.str("userid"));
		if (user == null) {
			throw new Function.Failure("用户不存在！");
		}
		Map<String, Object> fc = new LinkedHashMap<String, Object>();
		fc.put("flow", user.get("flow"));
		fc.put("cost", user.get("cost"));
		return Call.json(fc);
	}

	/** The user whose field key equals value (and of the request's company, when it names one). */
	static Map<String, Object> user(Call call, String key, String value) {
		if (value.trim().isEmpty()) {
			return null;
		}
		Map<String, Object> where = new LinkedHashMap<String, Object>();
		where.put(key, value);
		where.put("companyid", call.str("companyid"));
		List<Map<String, Object>> found = call.store.select(USERS, where);
		return found.isEmpty() ? null : found.get(0);
	}
}
