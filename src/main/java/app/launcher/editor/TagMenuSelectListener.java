/*
 * Maps a tag chosen from the editor's tag menu onto the panel's editCategory and selectedTheme,
 * then reloads the item list. Tags starting with "@" or "#" pick a fixed category and clear the
 * theme. Any other tag is looked up as a theme name.
 */
package app.launcher.editor;

import app.launcher.ui.TagMenuListener;
import app.resource.RawDataManager;

import com.peltazo.widelauncher.pet.data.ItemInfo.ItemCategory;
import com.peltazo.widelauncher.pet.data.ThemeData;

public final class TagMenuSelectListener implements TagMenuListener {
    public final RoomScreen panel;

    public TagMenuSelectListener(RoomScreen panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTagMenuSelected(String tag) {
        // An unknown "@" or "#" tag leaves editCategory unchanged, but the theme is still cleared
        // and the list still refreshed.
        if (tag.startsWith("@")) {
            if ("@animating".equals(tag)) {
                panel.editCategory = ItemCategory.Animating;
            } else if ("@album".equals(tag)) {
                panel.editCategory = ItemCategory.Album;
            } else if ("@bg".equals(tag)) {
                panel.editCategory = ItemCategory.ScreenBG;
            } else if ("@sticker".equals(tag)) {
                panel.editCategory = ItemCategory.Sticker;
            } else if ("@icon".equals(tag)) {
                panel.editCategory = ItemCategory.Icon;
            } else if ("@frame".equals(tag)) {
                panel.editCategory = ItemCategory.Frame;
            }
            panel.selectedTheme = null;
        } else if (tag.startsWith("#")) {
            panel.selectedTheme = null;
            if ("#pet".equals(tag)) {
                panel.editCategory = ItemCategory.PetItem;
            } else if ("#wall".equals(tag)) {
                panel.editCategory = ItemCategory.WallDeco;
            } else if ("#floor".equals(tag)) {
                panel.editCategory = ItemCategory.FloorDeco;
            }
        } else {
            ThemeData td = RawDataManager.getInstance().findThemeData(tag);
            if (td == null) {
                // An unknown theme name changes nothing and skips the refresh, yet the tag is
                // still reported as handled.
                return true;
            }
            // A theme selection pairs ItemCategory.None with the found theme, so the list is
            // driven by the theme instead of a category.
            panel.editCategory = ItemCategory.None;
            panel.selectedTheme = td;
        }
        panel.updateItemList();
        return true;
    }
}
