// Stand-in for the app's server (not available here): its database, as in-memory tables of records.
package com.jaltania.smgr.backend;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tables of records (maps), read at start from data/*.json (each file an object mapping a table
 * name to an array of records; tables met in several files are merged) and kept in memory; nothing
 * is written back. A record's key is its "id" field. The server runs every function while holding
 * this store's lock.
 */
public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();

	/** Reads every *.json of dataDir, in name order; a missing folder gives an empty store. */
	public Store(File dataDir) throws IOException {
		File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
		for (File f : files) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				Map<String, List<Map<String, Object>>> data = Call.GSON.fromJson(r, type);
				if (data == null) {
					continue;
				}
				for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
					for (Map<String, Object> rec : e.getValue()) {
						table(e.getKey()).add(new LinkedHashMap<String, Object>(rec));
					}
				}
			}
		}
	}

	/** The live list of a table (created empty when unknown). */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new CopyOnWriteArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	/**
	 * Adds a record, giving it an "id" when it has none; a record with the id of a stored one is
	 * merged into that one. Returns the stored record.
	 */
	public synchronized Map<String, Object> put(String table, Map<String, ?> record) {
		String id = Call.str(record, "id").trim();
		Map<String, Object> old = id.isEmpty() ? null : byId(table, id);
		if (old != null) {
			old.putAll(record);
			return old;
		}
		Map<String, Object> rec = new LinkedHashMap<String, Object>(record);
		if (id.isEmpty()) {
			rec.put("id", newId());
		}
		table(table).add(rec);
		return rec;
	}

	/** The record with this id, or null. */
	synchronized Map<String, Object> byId(String table, String id) {
		for (Map<String, Object> rec : table(table)) {
			if (id.equals(Call.str(rec, "id"))) {
				return rec;
			}
		}
		return null;
	}

	/** The records that equal every non-empty scalar field of where. */
	synchronized List<Map<String, Object>> select(String table, Map<String, ?> where) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : table(table)) {
			if (matches(rec, where)) {
				found.add(rec);
			}
		}
		return found;
	}

	/** Removes the record with this id; false when there is none. */
	synchronized boolean delete(String table, String id) {
		Map<String, Object> rec = byId(table, id);
		return rec != null && table(table).remove(rec);
	}

	/**
	 * True when rec holds, as text, the value of each field of where that is a scalar (string,
	 * number, boolean) and not blank. Lists, objects and blank strings in where are not conditions.
	 */
	static boolean matches(Map<String, Object> rec, Map<String, ?> where) {
		for (Map.Entry<String, ?> e : where.entrySet()) {
			Object v = e.getValue();
			if (v == null || v instanceof Map || v instanceof Collection || v.toString().trim().isEmpty()) {
				continue;
			}
			Object have = rec.get(e.getKey());
			if (have == null || have instanceof Map || have instanceof Collection
					|| !have.toString().equals(v.toString())) {
				return false;
			}
		}
		return true;
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
