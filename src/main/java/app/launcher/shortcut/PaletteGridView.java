/*
 * Grid view for one launcher page: it places a list of palette objects row by row in a TilePalette
 * and shows it through a TileLayout, or through a FolderDropPalette when drops are allowed. The
 * objects list is shared with the caller and is rebuilt from the palette, sorted by grid position,
 * when the palette changes. While attached, it reacts to page-rearrange events by syncing the
 * palette with the list, and to folder-removal events by unpacking the folder's contents into its
 * cell. After such changes it broadcasts the updated list with EVTID_NEED_UPDATE_CUSTOM_PALETTE.
 */
package app.launcher.shortcut;

import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.launcher.palette2.FolderDropPalette;
import app.launcher.palette2.TileLayout;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import app.launcher.LauncherHelper;

public class PaletteGridView extends FrameLayout implements PaletteViewChangedListener, EventObserver {

    public ArrayList objects;
    public TilePalette palette;
    public TileLayout paletteView;
    public int itemSpan;
    /**
     * While true, palette change callbacks neither refresh the list nor dispatch an update.
     */
    public boolean ignoreNotify;

    public PaletteGridView(Context context) {
        super(context);
    }

    /**
     * Clears and refills the shared list from the palette, then sorts it row-major by cell, with
     * same-cell ties kept in palette order.
     */
    public final void refreshObjects() {
        objects.clear();

        ArrayList list = palette.getPaletteObjects();
        for (Object obj : list) {
            objects.add((PaletteObject)obj);
        }

        Collections.sort(objects, new PaletteObjectComparator(this));
    }

    public int getItemSpan() {
        return itemSpan;
    }

    /**
     * Stores the given list without copying; calling init again removes the previous palette view
     * first so views do not stack.
     */
    public void init(ArrayList<PaletteObject> objects, int cols, int rows, boolean canDrop) {
        this.objects = objects;
        if (this.paletteView != null)
            this.removeView(this.paletteView);

        palette = new TilePalette(true, cols, rows);
        palette.setBlockRemove(true);
        palette.setTag(5);
        int index = 0;
        for (PaletteObject po : objects) {
            // Row-major placement: with 2 columns, index 5 lands at x 1, y 2.
            TilePaletteData data = new TilePaletteData(index % cols, index / cols, 1, 1);
            palette.addPaletteObject(po, data);
            index++;
        }
        // This view registers itself as change listener only on the FolderDropPalette path.
        if (canDrop) {
            paletteView = new FolderDropPalette(getContext(), palette);
            ((FolderDropPalette)paletteView).setFromAllAppsPalette(true);
            ((FolderDropPalette)paletteView).setPaletteChangeListener(this);
        } else {
            paletteView = new TileLayout(getContext(), palette);
        }
        paletteView.setCanDrop(canDrop);
        paletteView.setCanHostWidget(false);
        paletteView.setHorzSpan(getItemSpan());
        paletteView.setVertSpan(getItemSpan());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(paletteView, lp);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_REARRANGE_CUSTOM_PAGES, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_REMOVE_CUSTOM_FOLDER, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_REARRANGE_CUSTOM_PAGES, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_REMOVE_CUSTOM_FOLDER, this);
    }

    @Override
    public void onEventDispatched(int type, Object obj) {
        switch (type) {
            case LauncherHelper.EVTID_REARRANGE_CUSTOM_PAGES: {
                // Works on a copy: each object that already has a child view is struck from it, so
                // whatever remains has no view yet; children whose object is not in the copy are
                // collected for removal.
                ArrayList newObjectList = new ArrayList(objects);
                int childCount = paletteView.getChildCount();
                boolean modified = false;
                ArrayList removingList = null;
                for (int i = 0; i < childCount; i++) {
                    View child = paletteView.getChildAt(i);
                    if (child instanceof BasePaletteView) {
                        BasePaletteView pv = (BasePaletteView)child;
                        if (!newObjectList.remove(pv.getPaletteObject())) {     // if no longer exists on objects
                            if (removingList == null) {
                                removingList = new ArrayList();
                            }
                            removingList.add(pv.getPaletteObject());
                        }
                    }
                }
                if (removingList != null) {
                    for (Object obj2 : removingList) {
                        palette.removePaletteObject((PaletteObject) obj2);
                        modified = true;
                    }
                }

                // Reassigns cells in list order, so the list order decides the layout; objects
                // without data get a fresh 1x1 cell, others move only if their cell differs.
                int index = 0;
                int cols = palette.getCols();
                boolean dataChanged = false;

                for (Object po : objects) {
                    int x = index % cols;
                    int y = index / cols;

                    TilePaletteData data = (TilePaletteData)((PaletteObject)po).getPaletteData();
                    if (data == null) {
                        data = new TilePaletteData(x, y, 1, 1);
                        ((PaletteObject) po).setPaletteData(data);
                    } else {
                        boolean updateData = (data.getX() != x || data.getY() != y);
                        if (updateData) {
                            dataChanged = true;
                            data.setX(x);
                            data.setY(y);
                        }
                    }
                    index++;
                }

                // Objects left in the copy are added with the cells just assigned above, since
                // placement ran first.
                if (newObjectList.size() > 0) {
                    for (Object obj2 : newObjectList) {
                        PaletteObject po2 = (PaletteObject)obj2;
                        palette.addPaletteObject(po2, po2.getPaletteData());
                        modified = true;
                    }
                }

                // Moved cells need only a relayout, while added or removed objects require the
                // shared list to be rebuilt from the palette.
                if (dataChanged)
                    paletteView.requestLayout();

                if (modified) {
                    refreshObjects();
                }
                break;
            }
            case LauncherHelper.EVTID_REMOVE_CUSTOM_FOLDER: {
                Folder f = (Folder)obj;
                // Only the page that holds the folder reacts; other pages ignore the event.
                if (objects.indexOf(f) != -1) {
                    // Notifications are muted while the folder is removed and its items added, so
                    // the refresh and broadcast happen once at the end rather than for each
                    // change.
                    setIgnoreNotify(true);
                    // The folder's items are copied before the folder is removed; this local list
                    // shadows the field, which the dispatch below names as this.objects.
                    ArrayList objects = new ArrayList(f.getObjects());
                    TilePaletteData td = (TilePaletteData)f.getPaletteData();
                    palette.removePaletteObject(f);
                    for (Object obj2 : objects) {
                        PaletteObject po = (PaletteObject)obj2;
                        po.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
                        // Every item goes to the folder's former cell with a scale animation; the
                        // comparator then orders these same-cell items by palette order.
                        palette.addPaletteObject(po, new TilePaletteData(td.getX(), td.getY(), 1, 1));
                    }
                    setIgnoreNotify(false);
                    if (!ignoreNotify) {
                        refreshObjects();
                        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEED_UPDATE_CUSTOM_PALETTE, this.objects);
                    }
                }
                break;
            }
        }
    }

    public void setIgnoreNotify(boolean ignore) {
        if (ignoreNotify != ignore) {
            ignoreNotify = ignore;
        }
    }

    public void setItemSpan(int span) {
        itemSpan = span;
    }

    @Override
    public void onPaletteViewChangedListener(PaletteView paletteView) {
        if (ignoreNotify)
            return;

        // Rebuilds first so listeners receive the list in its current, sorted form.
        refreshObjects();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEED_UPDATE_CUSTOM_PALETTE, objects);
    }
}
