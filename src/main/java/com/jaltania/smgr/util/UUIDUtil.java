/*
 * Makes random UUIDs as 32 lowercase hex digits without hyphens.
 */
package com.jaltania.smgr.util;

import java.util.UUID;

/**
 * UUID生成
 */
public class UUIDUtil {

	/**
	 * 32位UUID（去掉"-"）
	 */
	public String creatUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
