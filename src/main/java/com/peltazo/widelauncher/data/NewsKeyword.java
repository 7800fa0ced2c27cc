/*
 * Holds a keyword and its URL in @Data fields, with read-only getters.
 */
package com.peltazo.widelauncher.data;

import com.qualavik.appframework.annotation.Data;

/**
 * One trending search keyword of GetHotKeywords, with the page that opens it.
 */
public class NewsKeyword {
	@Data
	String keyword;

	@Data
	String url;

	public String getKeyword() {
		return keyword;
	}
	public String getUrl() {
		return url;
	}
}
