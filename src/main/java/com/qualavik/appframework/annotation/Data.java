package com.qualavik.appframework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is bound by name: from a JSON object (BlockedItemManager.bindField), a
 * database row (CursorRecord) or a data provider (DataBinder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Data {
	/** The key; empty means the field's own name. */
	String value() default "";

	/** The value used when the key is absent; the text "null" means none. */
	String defValue() default "null";

	/** A number read from JSON is multiplied by this, e.g. 1000 turns seconds into millis. */
	double scale() default 1.0;
}
