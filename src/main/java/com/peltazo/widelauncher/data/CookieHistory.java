/*
 * Holds a cookie value, a text and a registration date as @Data fields, with regDate declared at
 * scale 1000.
 */
package com.peltazo.widelauncher.data;

import com.qualavik.appframework.annotation.Data;

public class CookieHistory {
	@Data
	int cookie;
	
	@Data 
	String text;
	
	@Data(scale=1000)
	long regDate;
	
	public int getCookie() {
		return cookie;
	}
	public long getRegDate() {
		return regDate;
	}
	public String getText() {
		return text;
	}
}
