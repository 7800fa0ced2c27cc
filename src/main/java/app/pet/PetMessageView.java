/*
 * Subclass of AppCategoryManager that passes every constructor argument straight through and adds
 * nothing.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;

public class PetMessageView extends AppCategoryManager {
	public PetMessageView(Context context, String tag, String text,
			Point originalPt, int coverWidth, float fDensity, float fFontScale) {
		super(context, tag, text, originalPt, coverWidth, fDensity, fFontScale);
	}

}
