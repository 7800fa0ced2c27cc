/*
 * Holds attribute resource identifiers as public static int fields of an abstract class, so code
 * refers to them by name without creating an instance.
 */
package app.res;

// Aapt에서 선언된 attr ID 불러오기
public abstract class AttrIds {
    /**
     * The fields are not final, so they are read at each use instead of being copied into callers
     * at compile time, and a reassignment at runtime is seen by every later read.
     */
    public static int ttcIndex = 2130969219;
    public static int lStar = 2130968904;
    public static int alpha = 2130968620;
    public static int fontWeight = 2130968856;
    public static int fontStyle = 2130968854;
    public static int queryPatterns = 2130969081;
    public static int nestedScrollViewStyle = 2130969040;
    public static int shortcutMatchRequired = 2130969110;
    public static int font = 2130968841;
    public static int fontProviderAuthority = 2130968845;
    public static int fontProviderCerts = 2130968846;
    public static int fontProviderFallbackQuery = 2130968847;
    public static int fontProviderFetchStrategy = 2130968848;
    public static int fontProviderFetchTimeout = 2130968849;
    public static int fontProviderPackage = 2130968850;
    public static int fontProviderQuery = 2130968851;
    public static int fontProviderSystemFontFamily = 2130968852;
    public static int fontVariationSettings = 2130968855;
}
