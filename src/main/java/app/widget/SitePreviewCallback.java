/*
 * Shows one stored site entry on a BrunchWidget when a preview command completes: the command's
 * tag is the index into items, and the entry splits on "@@" into title, image url and the page url
 * kept in the widget's url. The image goes to the preview view, prefixed with "http:" or "http:/"
 * when it starts with "//" or "/", and the tag text becomes "#" plus a spaceless form of the
 * widget's theme, a newline and the title.
 */
package app.widget;

import util.StringUtils;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SitePreviewCallback implements OnCommandCompletedListener {

    public final BrunchWidget owner;


    public SitePreviewCallback(BrunchWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        BrunchWidget target = this.owner;
        // The timer reference is cleared first, even when the entry fails to parse.
        target.timer = null;

        int index = command.getTag();
        String title;
        String imgUrl;
        try {
            String str = (String) target.items.get(index);
            String[] params = str.split("@@");
            title = params[0];
            imgUrl = params[1];
            target.url = params[2];
        } catch (Throwable e) {
            // A bad index or an entry with fewer than three parts clears url and leaves the views
            // as they were.
            target.url = null;
            return;
        }

        if (imgUrl != null) {
            if (imgUrl.startsWith("//")) {
                target.binding.ivSitePreview.setImageUrl("http:"+imgUrl);
            }
            else if (imgUrl.startsWith("/")) {
                target.binding.ivSitePreview.setImageUrl("http:/"+imgUrl);
            }
            else {
                target.binding.ivSitePreview.setImageUrl(imgUrl);
            }

        }
        if (title != null) {
            String tagString;
            // Themes over 8 characters keep every underscore part except the last:
            // "alpha_beta_gamma" becomes "alpha beta", then "alphabeta" once spaces are removed;
            // shorter ones only swap underscores, so "a_b" ends as "ab".
            if (target.theme.length() > 8) {
                String[] tags = target.theme.split("_");
                tagString = tags[0];
                for (int i=1; i<tags.length-1; ++i) {
                    tagString = StringUtils.concatToBuilder(tagString, " ").append(tags[i]).toString();
                }
            }
            else {
                tagString = target.theme.replace("_", " ");
            }

            tagString = tagString.replace(" ", "");
            target.binding.tvSitetag.setText("#" + tagString + "\n" + title);
            target.binding.tvSitetag.setShadowLayer(1.0f, 1.0f, 1.0f, 0x80000000);
            target.binding.tvSitetag.setAlpha(0.9f);
        } else {
            target.binding.tvSitetag.setText("");
        }
    }
}
