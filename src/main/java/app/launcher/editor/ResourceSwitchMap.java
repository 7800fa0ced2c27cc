/*
 * Holds static tables that map enum ordinals to small case numbers, so a switch can branch on a
 * fixed int even if the enum's constant order changes. Ordinals that are not mapped stay 0.
 */
package app.launcher.editor;

import com.peltazo.widelauncher.pet.data.ItemInfo;

import app.pet.ItemType;
import app.resource.ViewMode;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public abstract class ResourceSwitchMap
{
    public static final int[] $SwitchMap$resource$ViewMode = new int[ViewMode.values().length];
    public static final int[] $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory;
    public static final int[] $SwitchMap$pet$ItemType;

    static {
        // Each entry is set in its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError only for that entry; it is swallowed, that slot stays 0 and the other
        // entries are still filled.
        try {
            $SwitchMap$resource$ViewMode[ViewMode.Grid.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Sized from values().length at class init, so every ordinal of the loaded enum has a
        // slot; Sticker maps to 2 wherever its ordinal falls.
        $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory = new int[ItemInfo.ItemCategory.values().length];
        try {
            $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory[ItemInfo.ItemCategory.ScreenBG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory[ItemInfo.ItemCategory.Sticker.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory[ItemInfo.ItemCategory.Icon.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory[ItemInfo.ItemCategory.Frame.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pet$ItemType = new int[ItemType.values().length];
        try {
            $SwitchMap$pet$ItemType[ItemType.General.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pet$ItemType[ItemType.Photo.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
