/*
 * Two display modes for articles: a list view and a detail view.
 */
package com.peltazo.widelauncher.cafe;

public enum ArticleViewMode {
	List,
	Detail
}
