/*
 * Copies objects by writing them to a JSON string with fastjson and parsing that string back into
 * a new instance.
 */
package com.jaltania.smgr.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 克隆工具 克隆Object
 */
public class ObjectUtil {
	/**
	 * clone obj
	 */
	public static Object clone(Object obj) {
		// obj must be non-null, since its runtime class picks the result type.
		String jstr = JSONObject.toJSONString(obj);
		return JSON.parseObject(jstr, obj.getClass());
	}

	/**
	 * copy object
	 */
	public static Object clone(Object objOrg, Class c) {
		// Converts the source into class c through their shared JSON fields.
		String jstr = JSONObject.toJSONString(objOrg);
		return JSON.parseObject(jstr, c);
	}

}
