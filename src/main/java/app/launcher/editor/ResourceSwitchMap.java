package app.launcher.editor;

import com.peltazo.widelauncher.pet.data.ItemInfo;

import pet.ContentType;
import resource.LayoutType;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public abstract class ResourceSwitchMap
{
    /**
     * Each array maps an enum ordinal to a case number; ordinals left unmapped stay 0.
     */
    public static final int[] $SwitchMap$resource$LayoutType = new int[LayoutType.values().length];
    public static final int[] $SwitchMap$com$peltazo$widelauncher$pet$data$ItemInfo$ItemCategory;
    public static final int[] $SwitchMap$pet$ContentType;

    static {
        // Each entry has its own try, so a constant missing at run time leaves only that slot at 0
        // instead of failing class initialization.
        try {
            $SwitchMap$resource$LayoutType[LayoutType.Grid.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Mapped ItemCategory values are ScreenBG 1, Sticker 2, Icon 3 and Frame 4.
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
        $SwitchMap$pet$ContentType = new int[ContentType.values().length];
        try {
            $SwitchMap$pet$ContentType[ContentType.General.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pet$ContentType[ContentType.Photo.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
