package app.launcher.task;

import app.http.SimpleHttpRequest;
import app.launcher.AppCategoryCache;
import app.ui.AppLogger;

import java.util.ArrayList;

/**
 * Google Play 스토어 페이지 또는 YouTube 페이지에서 데이터를 파싱하는 HTTP 요청.
 * mode 0: 앱 패키지 페이지 → 장르 카테고리 파싱 → AppCategoryCache 저장
 * 그 외: YouTube 페이지 → 영상 ID 목록 파싱 → getData() 반환
 */
public final class PlayPageParser extends SimpleHttpRequest {

    public final int mode; // 0 = Play 스토어 카테고리 파서, 그 외 = YouTube 영상 ID 파서

    public PlayPageParser(String url, int mode) {
        super(url);
        this.mode = mode;
    }

    /**
     * Mode 0 always caches a category for the package in getData(), using "NONE" when the page has
     * no genre link.
     */
    @Override
    public final void onResult(String responseBody) {
        switch (mode) {
            case 0: {
                // Google Play 스토어 페이지에서 앱 카테고리 파싱
                String pkg = (String) getData();
                String category = "NONE";
                // The category is the text between the genre link prefix and the next quote; e.g.
                // "GAME_PUZZLE" collapses to "GAME".
                int genreIdx = responseBody.indexOf("<a itemprop=\"genre\" href=\"/store/apps/category/");
                if (genreIdx != -1) {
                    int start = genreIdx + "<a itemprop=\"genre\" href=\"/store/apps/category/".length();
                    int end = responseBody.indexOf('\"', start);
                    if (end != -1) {
                        category = responseBody.substring(start, end);
                        if (category.startsWith("GAME_"))
                            category = "GAME";
                    }
                }
                AppCategoryCache.getInstance().addAppCategoryToCache(pkg, category);
                if (AppLogger.canLog) {
                    StringBuilder sb = new StringBuilder("Package Category : ");
                    sb.append(pkg);
                    sb.append(" - ");
                    sb.append(category);
                    AppLogger.writeLog(sb.toString());
                }
                break;
            }
            default: {
                // YouTube 페이지에서 비디오 ID 목록 파싱
                ArrayList result = new ArrayList();
                // Set before parsing, so a page with no links yields an empty list rather than
                // null.
                setData(result);
                String marker = "/watch?v=";
                int offset = 0;
                while (true) {
                    int idx = responseBody.indexOf(marker, offset);
                    if (idx == -1) break;
                    int start = idx + marker.length();
                    int end = responseBody.indexOf('\"', start);
                    if (end == -1) break;
                    String videoId = responseBody.substring(start, end);
                    // Ids containing "list=" are skipped and each id is kept once, in page order.
                    // Example: /watch?v=abc" yields "abc". Scanning resumes after the quote.
                    if (!videoId.contains("list=") && result.indexOf(videoId) == -1) {
                        result.add(videoId);
                    }
                    offset = end + 1;
                }
                break;
            }
        }
	}
}
