/*
 * Paper panel with eight choices, each named after its position.
 */
package panel;

import android.content.Context;

import com.peltazo.widelauncher.DrawableIds;

/**
 * The post's paper choices, papers 0 (plain) to 7; a tap sends UI command 11 with the paper's name.
 */
public class PaperPanelView extends PanelView {

	public PaperPanelView(Context context) {
		super(context);
	}

	@Override
	public int getCommandId() {
		// The id that the panel's listener uses to tell paper taps apart.
		return 11;
	}

	@Override
	public int[] getItemImages() {
		return new int[] { DrawableIds.img_paper_0, DrawableIds.img_paper_1, DrawableIds.img_paper_2, DrawableIds.img_paper_3,
				DrawableIds.img_paper_4, DrawableIds.img_paper_5, DrawableIds.img_paper_6, DrawableIds.img_paper_7 };
	}

	@Override
	public String[] getItemNames() {
		return new String[] { "0", "1", "2", "3", "4", "5", "6", "7" };
	}
}
