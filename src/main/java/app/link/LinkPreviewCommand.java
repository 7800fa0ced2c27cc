/*
 * Runs on a ThreadCommand. handleCommand downloads the page with Jsoup, using a generic Android
 * browser user agent and a 15000 ms timeout. parse then reads the tags out of the Document, with
 * meta doing each lookup. This class only hands the static cache out and never reads or fills it.
 */
package app.link;

import android.util.LruCache;

import com.qualavik.appframework.pattern.ThreadCommand;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Fetches a web page in the background and reads its link preview. A failed fetch ends with error
 * code -1 and no result. The callers keep the previews they got in getLinkCache, by URL.
 */
public class LinkPreviewCommand extends ThreadCommand {
	/**
	 * LruCache with the default size counts entries, so it holds 100 previews and drops the least
	 * recently used beyond that.
	 */
	static final LruCache<String, LinkPreview> linkCache = new LruCache<>(100);

	public final String url;
	public LinkPreview result;

	public LinkPreviewCommand(String url) {
		this.url = url;
	}

	public static LruCache<String, LinkPreview> getLinkCache() {
		return linkCache;
	}

	public LinkPreview getResult() {
		return result;
	}

	@Override
	public void handleCommand() {
		try {
			Document doc = Jsoup.connect(url).userAgent("Mozilla/5.0 (Linux; Android)").timeout(15000).get();
			result = parse(doc);
		} catch (Throwable e) {
			errorCode = -1;
		}
	}

	/**
	 * Open Graph tags first, then the twitter and plain meta tags, then the page title. Picture
	 * URLs are made absolute against the page.
	 */
	public static LinkPreview parse(Document doc) {
		LinkPreview preview = new LinkPreview();
		preview.title = meta(doc, "og:title", "twitter:title");
		if (preview.title == null && !doc.title().isEmpty())
			preview.title = doc.title();
		preview.desc = meta(doc, "og:description", "twitter:description", "description");
		Element image = doc.selectFirst("meta[property=og:image], meta[name=og:image], meta[name=twitter:image], meta[property=twitter:image]");
		if (image != null && !image.attr("content").isEmpty())
			preview.imageUrl = image.absUrl("content").isEmpty() ? image.attr("content") : image.absUrl("content");
		String type = meta(doc, "og:type");
		preview.isVideo = type != null && type.startsWith("video");
		// A video page always counts as large, whatever its twitter:card says.
		preview.isLarge = preview.isVideo || "summary_large_image".equals(meta(doc, "twitter:card"));
		return preview;
	}

	/**
	 * Tries each name in order, matching it as either a property or a name attribute, and returns
	 * the first trimmed non-blank content. For example, description is only used when neither
	 * og:description nor twitter:description has text.
	 */
	static String meta(Document doc, String... names) {
		for (String name : names) {
			Element e = doc.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
			if (e != null && !e.attr("content").trim().isEmpty())
				return e.attr("content").trim();
		}
		return null;
	}
}
