/*
 * Handles the completion of a JsonRequest for a BrunchWidget. Each entry of the response's "items"
 * array is appended to the widget's items as title, image and url joined by "@@", the form
 * SitePreviewCallback splits apart. With at least one item it sets index to 0, calls
 * scheduleNext(0, 0) and records lastUpdateTime; with none, index becomes -1. The loading view is
 * hidden on every path.
 */
package app.widget;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.JsonRequest;
import app.ui.JsonHelper;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SiteListLoadCallback implements OnCommandCompletedListener {
    public final BrunchWidget owner;


    public SiteListLoadCallback(BrunchWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        JsonRequest request = (JsonRequest)command;
        BrunchWidget target = this.owner;

        if (request.isSucceeded()) {
            final JSONObject res = request.getBody();
            try {
                JSONArray items = JsonHelper.getJsonArray(res, "items");
                int count = items.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject item = items.getJSONObject(i);
                    String title = JsonHelper.getJsonString(item, "title");
                    String imageUrl = JsonHelper.getJsonString(item, "image");
                    String url = JsonHelper.getJsonString(item, "url");

                    String str = title +"@@"+imageUrl+"@@"+url;
                    // Entries are appended to whatever items already holds, so index 0 is the
                    // oldest stored entry.
                    target.items.add(str);
                }

                if (target.items.size() > 0) {
                    target.index = 0;
                    target.scheduleNext(0, 0);
                    target.lastUpdateTime = System.currentTimeMillis();
                } else {
                    target.index = -1;
                }
                target.binding.vLoading.getRoot().setVisibility(View.GONE);

            } catch (Throwable e) {
                // A failure partway keeps entries already added but skips the index and scheduling
                // updates.
                e.printStackTrace();
                target.binding.vLoading.getRoot().setVisibility(View.GONE);
            }
        }
        else {
            target.binding.vLoading.getRoot().setVisibility(View.GONE);
        }
    }
}
