/*
 * Part of the stand-in for the app's backend (see BackendServer): the two YouTube pages the YouTube TV applets read,
 * which only YouTube serves. The mobile search page (/results?search_query=...) links the videos whose title holds
 * every word of the keyword, the same on each page number; a video's watch page (/watch?v=...) names its title and
 * picture in Open Graph tags. The videos, with their ids and titles, are the data folder's youtube/videos.json; each
 * one's picture is youtube/<id>.png there, served as a CDN file.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers the search and watch pages from the videos of its data file. */
final class Youtube {
	final JSONArray videos;

	Youtube(File cdn) throws IOException, JSONException {
		videos = new JSONArray(Files.readString(new File(cdn, "youtube/videos.json").toPath()));
	}

	/** The page of path (/results or /watch) for its query, or null when there is none (an unknown video). */
	String page(String path, String query) throws JSONException {
		String param = param(query, path.equals("/results") ? "search_query" : "v");
		if (path.equals("/results")) {
			StringBuilder html = new StringBuilder("<html><body>");
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				if (matches(video.getString("title"), param))
					html.append("<a href=\"/watch?v=").append(video.getString("id")).append("\">").append(escape(video.getString("title"))).append("</a>");
			}
			return html.append("</body></html>").toString();
		}
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			if (video.getString("id").equals(param)) {
				String title = escape(video.getString("title"));
				// The og:image content here is a path on this server, where YouTube's watch page
				// gives a full URL on its own image host.
				return "<html><head><title>" + title + "</title><meta property=\"og:title\" content=\"" + title
						+ "\"><meta property=\"og:type\" content=\"video.other\"><meta property=\"og:image\" content=\"/youtube/"
						+ video.getString("id") + ".png\"></head><body></body></html>";
			}
		}
		return null;
	}

	/** Whether the title holds every word of the keyword, in any case. */
	static boolean matches(String title, String keyword) {
		String words = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
		if (words.isEmpty())
			return false;
		for (String word : words.split("\\s+"))
			if (!title.toLowerCase(Locale.ROOT).contains(word))
				return false;
		return true;
	}

	static String param(String query, String name) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return null;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
