/*
 * Wraps a CookieHistory array, bound through @Data, with a getter.
 */
package com.peltazo.widelauncher.data;

import com.qualavik.appframework.annotation.Data;

public class CookieHistoryResult {
	@Data
	CookieHistory[] history;
	
	public CookieHistory[] getHistory() {
		return history;
	}
}
