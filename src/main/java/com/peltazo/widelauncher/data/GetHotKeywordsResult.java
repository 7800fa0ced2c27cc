/*
 * Wraps a NewsKeyword array, bound through @Data, with a getter.
 */
package com.peltazo.widelauncher.data;

import com.qualavik.appframework.annotation.Data;

public class GetHotKeywordsResult {
	@Data
	NewsKeyword[] keywords;
	
	public NewsKeyword[] getKeywords() {
		return keywords;
	}
}
