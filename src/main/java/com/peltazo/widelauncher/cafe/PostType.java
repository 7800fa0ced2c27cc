/*
 * Kinds of posts; ArticleDataCreator always assigns Article.
 */
package com.peltazo.widelauncher.cafe;

public enum PostType {
    Article,
    Note,
    Member,
    EasyvocaLecture
}
