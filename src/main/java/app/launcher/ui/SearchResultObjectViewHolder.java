/*
 * Binds a search result of palette objects into a fixed container. A lone Control with no source
 * id is shown as a tappable contact-permission prompt; anything else is laid out as one row of
 * tiles in a TileLayout. The container is emptied on each bind, and its height is set per case
 * through its LinearLayout parameters.
 */
package app.launcher.ui;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.AppPrefs;
import app.launcher.palette2.TileLayout;
import app.ui.DisplayUtils;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.SearchResult;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.ArrayList;

public class SearchResultObjectViewHolder extends SearchResultViewHolder {
    public final FrameLayout container;

    public SearchResultObjectViewHolder(ViewGroup parent) {
        super(parent, LayoutRes.view_search_result_object);
        // The container must sit in a LinearLayout, since bindData casts its layout params to
        // LinearLayout.LayoutParams.
        this.container = itemView.findViewById(ViewIds.fl_container);
    }

    @Override
    public void bindData(SearchResult result) {
        super.bindData(result);

        FrameLayout container = this.container;
        container.removeAllViews();
        // 연락처 권한 필요 여부 체크
        ArrayList<PaletteObject> objects = result.getPaletteObjects();
        // Only a single Control with a null srcId takes the prompt path; two or more objects
        // always go to tiles.
        if (objects.size() == 1) {
            PaletteObject o = objects.get(0);
            if (o instanceof Control && o.getSrcId() == null) {
                TextView content = new TextView(itemView.getContext());
                String text = itemView.getContext().getString(StringResourceIds.need_permission_contact);
                // Rendered through Html.fromHtml so markup in the string resource shows as
                // styling.
                content.setText(Html.fromHtml(text));
                content.setTextColor(Color.WHITE);
                content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                container.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)container.getLayoutParams();
                // Fixed 50dp height for the prompt, replacing any tile height left from an earlier
                // bind.
                params.height = DisplayUtils.PixelFromDP(50f);
                container.setLayoutParams(params);

                // The no-argument listener asks for the contacts permission on tap.
                content.setOnClickListener(new ContactPermissionClickListener());
                // Return early so no TileLayout is added under the prompt.
                return;
            }
        }

        int colCount = result.getColCount();
        // set for container size
        LinearLayout.LayoutParams v_params = (LinearLayout.LayoutParams)container.getLayoutParams();
        // More than two columns use the preference tile height; otherwise 140dp scaled by the
        // display factor, e.g. factor 1.0 gives 140dp.
        v_params.height = colCount > 2 ? AppPrefs.getInstance().getTileHeight() : DisplayUtils.PixelFromDP(AppPrefs.getInstance().getDisplayFactor() * 140f);

        // tile palette setup
        TilePalette tilePalette = new TilePalette(true, colCount, 1);

        int startIndex = 0;
        for (PaletteObject o : objects) {
            // Objects take columns in order, wrapping by colCount, all in row 0 and each 1x1: with
            // colCount 3 they go to columns 0, 1, 2, 0, and so on.
            tilePalette.addPaletteObject(o, new TilePaletteData(startIndex++ % colCount, 0, 1, 1));
        }

        tilePalette.setTag(7);
        tilePalette.setBlockRemove(true);
        TileLayout tileLayout = new TileLayout(itemView.getContext(), tilePalette);
        // Search tiles accept no drops and host no widgets.
        tileLayout.setCanDrop(false);
        tileLayout.setCanHostWidget(false);
        // The first object decides spacing, so objects must be non-empty here: PetPreview results
        // get 16.5dp gaps, others none.
        tileLayout.setHorzSpan(objects.get(0) instanceof PetPreview ? DisplayUtils.PixelFromDP(16.5f) : 0);
        tileLayout.setVertSpan(objects.get(0) instanceof PetPreview ? DisplayUtils.PixelFromDP(16.5f) : 0);

        // The height computed above applies only once the params are set back on the container.
        container.setLayoutParams(v_params);
        container.addView(tileLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
