// Stand-in for the app's server (not available here): its plain insert/select/update/delete functions.
package com.jaltania.smgr.backend;

import java.util.List;
import java.util.Map;

/**
 * Serves every X_insert, X_select, X_update and X_delete that has no function of its own, on the
 * table X (the functionid before its last "_").
 */
public class GenericFunction implements Function {

	/** True when the functionid ends with one of the four plain operations. */
	static boolean serves(String functionId) {
		return functionId.endsWith("_insert") || functionId.endsWith("_select")
				|| functionId.endsWith("_update") || functionId.endsWith("_delete");
	}

	@Override
	public String call(Call call) {
		int cut = call.functionId.lastIndexOf('_');
		String table = call.functionId.substring(0, cut);
		String op = call.functionId.substring(cut + 1);
		String id = call.str("id").trim();
		if ("insert".equals(op)) {
			call.store.put(table, call.params);
			return "true";
		}
		if ("select".equals(op)) {
			List<Map<String, Object>> found = call.store.select(table, call.params);
			return Call.json(found);
		}
		Map<String, Object> rec = call.store.byId(table, id);
		if (rec == null) {
			throw new Failure("记录不存在：" + id);
		}
		if ("update".equals(op)) {
			rec.putAll(call.params);
		} else {
			call.store.delete(table, id);
		}
		return "true";
	}
}
