/*
 * Plain holder that LinkPreviewCommand.parse fills. Any text field stays null when the page gives
 * no value for it.
 */
package app.link;

/**
 * What a web page tells about itself for a link card: its title, description and picture, from
 * its Open Graph tags or else its plain title and description.
 */
public class LinkPreview {
	public String title;
	public String desc;
	public String imageUrl;
	/**
	 * The page asks for a large picture card (twitter:card summary_large_image, or a video).
	 */
	public boolean isLarge;
	/**
	 * The page is a video (og:type video.*).
	 */
	public boolean isVideo;
}
