/*
 * Background command that downloads the image at url and stores the result as its data.
 */
package app.dialog;

import app.ui.ImageUtils;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class ProfileImageCommand extends ThreadCommand {
	public final String url;

	public ProfileImageCommand(String url) {
		super();
		this.url = url;
	}

	@Override
	public void handleCommand() {
		setData(ImageUtils.loadFromUrl(this.url));
	}
}
