/*
 * Base class exposing a public PostType field with a read-only accessor.
 */
package com.peltazo.widelauncher.cafe;

public abstract class ArticleTypeHolder {
    public PostType articleType;

    public PostType getArticleType() {
        return articleType;
    }
}
