/*
 * Gathers string helpers whose many names hand on to a few working methods: concat and newBuilder
 * for joining, appendToString for a number followed by a suffix, makeBundle, fullClassName,
 * TextHelper's checks, Math.round and scaleSize. Every size alias multiplies by the display factor
 * that AppPrefs holds, read fresh on each call. None of these methods keeps any state of its own.
 */
package util;

import android.os.Bundle;

import app.launcher.AppPrefs;
import app.ui.AppLogger;
import app.ui.TextHelper;

/**
 * Small string helpers: joining parts, the Korean particle that a formatter chose, and sizes
 * scaled by the display factor. Callers reach several of these rules under more than one name;
 * each extra name hands on to the method that does the work.
 */
public final class StringUtils {
	/** The parts joined in order; null parts give "null". */
	public static String concat(String... parts) {
		// Starts from a new builder each call, so nothing carries over between calls.
		return concat(new StringBuilder(), parts);
	}

	/** The prefix followed by the number: concat(3, "c_") gives "c_3". */
	public static String concat(long value, String prefix) {
		// Plain string concatenation, so a null prefix gives "null3" for 3.
		return prefix + value;
	}

	/** Appends the parts to sb and returns the whole of sb. */
	public static String concat(StringBuilder sb, String... parts) {
		// sb is neither cleared nor copied: with sb holding "a", parts "b" and "c" give "abc", and
		// the caller's builder keeps that text.
		for (String s : parts) sb.append(s);
		return sb.toString();
	}

	/**
	 * Each two-line method from here on hands its arguments, in the same order, to the method that
	 * does the work.
	 */
	public static String concatThree(String a, String b, String c) {
		return concat(a, b, c);
	}

	public static String join(String a, String separator, String b) {
		return concat(a, separator, b);
	}

	public static String prefixed(String prefix, String text) {
		return concat(prefix, text);
	}

	public static String withPrefix(String prefix, String name) {
		return concat(prefix, name);
	}

	public static String build(StringBuilder sb, String a, String b) {
		return concat(sb, a, b);
	}

	public static String buildString(StringBuilder sb, String a, String b, String c) {
		return concat(sb, a, b, c);
	}

	/** A builder that already holds the parts, for callers that append more. */
	public static StringBuilder newBuilder(String... parts) {
		StringBuilder sb = new StringBuilder();
		// Unlike concat, this returns the builder itself, so the caller can keep appending.
		for (String s : parts) sb.append(s);
		return sb;
	}

	public static StringBuilder builder(String a, String b) {
		return newBuilder(a, b);
	}

	public static StringBuilder concatToBuilder(String a, String b) {
		return newBuilder(a, b);
	}

	/** Appends the number, then the suffix, and returns the whole of sb: (12, "%") gives "12%". */
	public static String appendToString(StringBuilder sb, long value, String suffix) {
		// sb isn't cleared first: with sb holding "x", (12, "%") gives "x12%".
		return sb.append(value).append(suffix).toString();
	}

	public static String appendAndBuild(StringBuilder sb, long value, String suffix) {
		return appendToString(sb, value, suffix);
	}

	public static String buildString(long value, String suffix, StringBuilder sb) {
		return appendToString(sb, value, suffix);
	}

	/** The sign follows the number, as in "5-" for a spent amount of 5. */
	public static String joinSigned(long value, String sign, StringBuilder sb) {
		// Argument order differs from appendToString, but the output is the same: number first,
		// then the sign.
		return appendToString(sb, value, sign);
	}

	/** Writes text and value as one log line under tag. */
	public static void log(String text, Object value, String tag) {
		// String concatenation turns a null value into "null", so ("count ", null, t) logs "count
		// null".
		AppLogger.writeLog(tag, text + value);
	}

	public static void logConcat(String text, Object value, String tag) {
		log(text, value, tag);
	}

	/** A bundle holding one string. */
	public static Bundle makeBundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	public static Bundle bundleOf(String key, String value) {
		return makeBundle(key, value);
	}

	/** A class name that starts with "." is relative to the package: (p, ".A") gives "p.A". */
	public static String fullClassName(String packageName, String className) {
		// Only a leading dot counts: ("p", "a.B") gives "a.B" unchanged, and a null className
		// throws NullPointerException.
		return className.startsWith(".") ? packageName + className : className;
	}

	/**
	 * The text with the particle after it. The particle formatters (text.format) pick which form
	 * of the particle the text's last letter takes, so this only attaches it.
	 */
	public static String attachParticle(String text, String particle) {
		return concat(text, particle);
	}

	public static boolean isEmpty(String text) {
		return TextHelper.isEmpty(text);
	}

	public static boolean isPartialMatch(String standard, String query) {
		return TextHelper.isPartialMatch(standard, query);
	}

	/** 1234567 gives "1,234,567". */
	public static String getCommaNumber(long value) {
		return TextHelper.getCommaNumber(value);
	}

	public static int round(float value) {
		// Math.round rounds halves up, toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
		return Math.round(value);
	}

	/**
	 * A size, in whatever unit it is given, scaled by the display factor (the screen width against
	 * 360dp, reduced on tablets), the way the launcher sizes its items and text.
	 */
	public static float scaleSize(float size) {
		// With a factor of 1.5, 16 gives 24; a size computed before the factor changes is not
		// updated.
		return size * AppPrefs.getInstance().getDisplayFactor();
	}

	public static float scale(float size) {
		return scaleSize(size);
	}

	public static float scaleForTablet(float size) {
		return scaleSize(size);
	}

	public static float adjustSize(float size) {
		return scaleSize(size);
	}

	public static float convertSize(float size) {
		return scaleSize(size);
	}

	/**
	 * Despite the names, neither this nor any alias nearby converts units by screen density; each
	 * returns size times the display factor.
	 */
	public static float dpToPx(float size) {
		return scaleSize(size);
	}

	public static float dpToPixel(float size) {
		return scaleSize(size);
	}

	public static float toTextSize(float size) {
		return scaleSize(size);
	}

	public static float scaleTextSize(float size) {
		return scaleSize(size);
	}

	public static float getScaledFontSize(float size) {
		return scaleSize(size);
	}
}
