/*
 * Sticker panel: position 0 is an empty cell named "" for no sticker, and positions 1 to 11 carry
 * names equal to their positions.
 */
package panel;

import android.content.Context;

import com.peltazo.widelauncher.DrawableIds;

/**
 * The post's sticker choices: none (an empty cell), then stickers 1 to 11; a tap sends UI command 12 with the
 * sticker's name.
 */
public class StickerPanelView extends PanelView {

	public StickerPanelView(Context context) {
		super(context);
	}

	@Override
	public int getCommandId() {
		return 12;
	}

	@Override
	public int[] getItemImages() {
		return new int[] { 0, DrawableIds.sticker_1, DrawableIds.sticker_2, DrawableIds.sticker_3, DrawableIds.sticker_4,
				DrawableIds.sticker_5, DrawableIds.sticker_6, DrawableIds.sticker_7, DrawableIds.sticker_8, DrawableIds.sticker_9,
				DrawableIds.sticker_10, DrawableIds.sticker_11 };
	}

	@Override
	public String[] getItemNames() {
		// The empty name at 0 lines up with the 0 image, the cell with no drawable.
		return new String[] { "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };
	}
}
